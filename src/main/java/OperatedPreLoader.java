import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/********************************************************
 The user-nodification that contains the secondary
 windows - are described in classes also
*********************************************************/
public class OperatedPreLoader extends ImagesPreLoader
{
 protected Dialog imageDialog;       // modal dialog for images
 protected Frame imageFrame;    // Frame to host dialog

/*************************************************
 * Adding to the list of names of an additional group
 * @param fileNames - list of names of files
************************************************/
 public void addImageList(String fileNames)
 {
  // Names are appended; run() resumes at numberImages, so images already loaded are not fetched
  // again.
  while (loadThread.isAlive()) {loadThread.stop();} // a running loading is stopped: the new one goes on from its place
  loadThread=new Thread(this);
  if(fileNames!=null)
  {
   StringTokenizer tokenizer=new StringTokenizer(fileNames); // possible to make separately
    // Names beyond the capacity of imageList are dropped; loading starts only when a list is
    // given.
    synchronized(imageFileList) 
    {
      while(tokenizer.hasMoreTokens() && imageFileList.size()<imageList.length) imageFileList.addElement(tokenizer.nextToken());
        loadThread.start();
    }
  }
 }

/*******************************************
 * Changes the list of images
 * @param fileNames - new list of names of files
*******************************************/
 public void changeImageList(String fileNames)
 {
  while (loadThread.isAlive()) {loadThread.stop();}
  // Only the loaded slots are cleared; numberImages back at 0 makes the next load start at the
  // first name.
  for(int i=0; i<numberImages; i++) imageList[i]=null;
  numberImages=0;
  imageFileList.removeAllElements();
  addImageList(fileNames);
 }

/********************************************
 * The current picture in the specified depth is replaced
 * @param number_picture - image number in the list array
 * @param scale - of a scale
 *******************************************/
 public void changePicture(int number_picture, float scale)
 {
  this.scale=scale;
  tracker.removeImage(picture);  // identifier remove unnecessarie data
  // The index must point to a loaded image; waitForLoading then recomputes the view and repaints.
  picture=imageList[number_picture];
  waitForLoading();
 }

/******************************************
 Definition of size of the list of images
 @return count of images in the list
 *****************************************/
public int getCount(){return imageFileList.size();}

/*********************************************
 * Definition of the name of image with set number
 * @param index - number of image in the list
 * @return given name
 *******************************************/
public String getFileName(int index)
{
 // Negative indexes are not checked and throw from elementAt.
 if(index<imageFileList.size()) return imageFileList.elementAt(index).toString();
 else return null;
}

/*********************************************
 Definition of an image with set number on loading
 @param index - number of image in the list
 @return given image
 ********************************************/
public Image getImage(int index)
{
  // Only images whose loading has ended are returned; a name may already be listed while its image
  // is not.
  if(index<numberImages) return imageList[index];
  else return null;
}

/*********************************************
 * Check of condition of a way of execution of loading
 * @return true - if the flow is active
*******************************************/
public boolean isLoading(){return loadThread.isAlive();}

/******************************************
 * Check of correctness of loading of a picture
 * @param index - number of image in the list
 * @return true - loading is completed
********************************************/
public boolean isSuccess(int index) 
{
 if(index<numberImages) 
  return tracker.checkID(index+1) && !tracker.isErrorID(index+1);
 else return false;
} 

/*******************************************
 * An image is shown in separate dialog pane
 * @param index - image number in the list
 * @param scl - of a scale
 * @param message - title of the dialog
*******************************************/
 public void showImageInWindow(int index, float scl, String message)
 {
  int width,height,dWidth,dHeight = 0,imageWidth,imageHeight,
      iWidth,iHeight;
  float fScaleX=0,fScaleY=0,dScale;

  // The index must point to a loaded image; this is its size at the requested scale, truncated,
  // before any fitting.
  imageWidth=(int)(imageList[index].getWidth(this)*scl);
  imageHeight=(int)(imageList[index].getHeight(this)*scl);
  imageFrame=new Frame();   // Frame is optional (but is participated for sence 
      // to a Dialog as an obligatory parent
// an early dialog is not shown, but for an establishment its size is necessary:    
  imageDialog=new Dialog(imageFrame,message,false);
  imageDialog.show(); imageDialog.hide();
// then the dialog size is computed
  dWidth=imageWidth+imageDialog.getInsets().left+imageDialog.getInsets().right;
  // Dialog size is the image plus the insets: a 300x200 image with insets of 4 on the sides, 23 at
  // the top and 4 at the bottom gives 308x227.
  dHeight=imageHeight+imageDialog.getInsets().top+imageDialog.getInsets().bottom;
  imageDialog.setSize(dWidth, dHeight);
       // then some time is given for refreshing 
       // of information about the real size of the dialog
  try {Thread.sleep(200);} catch(InterruptedException e){}
       // now procedure of verification of real size is carried out.
  width=imageDialog.getSize().width;
  height=imageDialog.getSize().height;
  // A size other than the requested one means the window was held smaller, so the image is
  // refitted.
  if((width!=dWidth)||(height!=dHeight)){
         // if width and height of the dialog differ from its default size, then 
         // it becomes less than the display area of the image, the image scale
         // then, is recalculated.
   iWidth=width-imageDialog.getInsets().left-imageDialog.getInsets().right-24;
   iHeight=height-imageDialog.getInsets().top-imageDialog.getInsets().bottom-44;
   fScaleX=(float)iWidth/imageWidth;
   fScaleY=(float)iHeight/imageHeight;
   // The smaller ratio keeps the proportions: ratios 0.8 and 0.6 give 0.6, so a 300x200 image
   // becomes 180x120.
   if(fScaleX<fScaleY) dScale=fScaleX; else dScale=fScaleY;
   iWidth=(int)(imageWidth*dScale);
   iHeight=(int)(imageHeight*dScale);
   dWidth=iWidth+imageDialog.getInsets().left+imageDialog.getInsets().right;
   dHeight=iHeight+imageDialog.getInsets().top+imageDialog.getInsets().bottom;
   imageDialog.setSize(dWidth, dHeight); 
   }
  else   {iWidth=imageWidth;  iHeight=imageHeight;}
  imageDialog.add(new ImagePainter(this,imageList[index],iWidth,iHeight));
         // the dialog is painted, responses to a close and made by modal
  imageDialog.addWindowListener(new ImageWindowAdapter(this));
  // Modal is set only after sizing; the final show blocks until windowClosing disposes the dialog.
  imageDialog.setModal(true);
         // and further is released after pane obtains removal and a dialog will
         // be shown, having registered itself as a modal dialog.
  imageDialog.setResizable(false);
  // Each call makes a new Frame and Dialog and replaces imageDialog, which is the one the listener
  // closes.
  imageDialog.show();
 }

/********************************************************
The window listener is defined as a separate 
class ImageWindowAdapter; it closes the image dialog.
*********************************************************/     
static class ImageWindowAdapter extends WindowAdapter
{
         // link to the internal environment
 private final OperatedPreLoader owner;

/********************************************* 
 * Creates the window listener for the environment under which words it is defined
 * @param loader - the environment allowing the listener to define its pane
**********************************************/
 ImageWindowAdapter(OperatedPreLoader loader)
 { owner=loader;
 }

 /*********************************************
 Implements an interface windowClosing listener
 (the OperatedPreLoader environment should be passed).
**********************************************/
   public void windowClosing(WindowEvent ev)
    {   owner.imageDialog.dispose(); }
}

/******************************************************
The auxiliary canvas which paints the image in the dialog. 
*******************************************************/
static class ImagePainter extends Canvas
{
 private final OperatedPreLoader owner;
 Image image;         // local link to the image
 Dimension area;     // local link to the area

/*************************************************
 * The constructor to make initialization references
 * @param loader - the environment allowing the pane to define its sizes
 * @param im - image to paint
 * @param iWidth - width on area
 * @param iHeight - height on area
 *******************************************************/
ImagePainter(OperatedPreLoader loader, Image im, int iWidth, int iHeight) 
 { owner=loader;
  image=im;
  // The painter stretches the image to this area, not to the canvas size.
  area=new Dimension(iWidth,iHeight);
 }
/********************************************
 * Painting
 *******************************************/
 public void paint(Graphics g) 
 {  g.drawImage(image,0,0, area.width,area.height,this); }

} 
}
