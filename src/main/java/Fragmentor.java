import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/*******************************************************
   The class supports an image and the shattered rectangle
with the possibility of transference by moving of cursor
with pressed key. If the rectangle exceeds the displayed
image, it is reduced to the size of the image
******************************************************/
public class Fragmentor extends ScaledImageViewer  {
 private final String FRAGMENTH_NM="fragmentheight";    // parameter of height of part of image
 private final String FRAGMENTW_NM="fragmentwidth";      // parameter of width of part of image
 private final String FRAMETYPE_NM="frametype";       // parameter of type of a frame
 /**
  * Defaults of 10 pixels apply when the page gives no fragment size.
  */
 private int fragH=10;       // height of a shattered rectangle
 private int fragW=10;       // width of a shattered rectangle
 private int fragX,fragY;  // coordinates of a shattered rectangle
 private int origX1,origY1,                      // coordinates of left top point of
                                            // shattered fragment of original image
                origX2,origY2;                 // coordinates of right bottom point of
                                           // fragment of an original image
 private int mouseX,mouseY;  // coordinates of a cursor
 private boolean fragmentPressed;  // detected - whether the pointer on shattered rectangle
 private boolean frameType;   // defines the type of the rectangle : raised or lowered
 private Image imageFragment;    // second buffered image to display of a shattered fragment
 private Graphics fragmentGraphics;  // graphics for the second image

/***************************************************
 Preparation of new image with fragmentation
 @param image - new image
 @param scale - a scale
 @param fragmentWidth - width of a shattered rectangle
 @param fragmentHeight - height of a shattered rectangle
 ***************************************************/
 public void changePicture(Image image,float scale, int fragmentWidth,
 int fragmentHeight)
  {
   tracker.removeImage(picture);
   picture=image;
   this.scale=scale;
   fragW=fragmentWidth;
   fragH=fragmentHeight;
   // Must run before the lines below: it sets viewX, viewY, viewW and viewH, which place and clamp
   // the frame.
   waitForLoading();
   fragX=viewX; fragY=viewY;      // coordinates of fragment are computed
   origX1=0;  
   origY1=0;
   // The frame is never larger than the displayed image, so dragging can always keep it inside.
   if(fragW>=viewW) fragW=viewW;
   if(fragH>=viewH) fragH=viewH;
   // The source rectangle is the frame size divided by the scale: a 50-pixel frame at scale 2
   // covers 25 pixels of the original.
   origX2=(int)(fragW/scale);
   origY2=(int)(fragH/scale);
   // fragmentGraphics must already exist from init; the old graphics is released before the buffer
   // is replaced.
   fragmentGraphics.dispose(); // new buffer for realization of fragment is created
   imageFragment=createImage((int)(fragW/scale),(int)(fragH/scale));
   fragmentGraphics=imageFragment.getGraphics();
   repaint();
  }

/**********************************************
 * The method completely removes a picture
 **********************************************/
public void clear()
{
 picture=null;
 repaint();
}

/*************************************************
 * Definition of the fragment at the decision of external class
 *********************************************/
 public Image getFragment()
  {
   // Copies the chosen part of the original 1:1 into the buffer; the same buffer object is
   // returned each time and is overwritten by the next call.
   fragmentGraphics.drawImage(picture,0,0,imageFragment.getWidth(this),
                              imageFragment.getHeight(this),
                              origX1,origY1,origX2,origY2,this);
   return  imageFragment;
  }

/*******************************************
 Initialization of classes and parameters
 ******************************************/
 public void init()
  {
   super.init();
   // The buffer is sized from the frame parameters as read, before the clamping below.
   imageFragment=createImage((int)(fragW/scale),(int)(fragH/scale)); 
   fragmentGraphics=imageFragment.getGraphics();    // for display of fragment of image 
   fragX=viewX; fragY=viewY;      // coordinates of fragment are computed
   if(fragW>=viewW) fragW=viewW;
   if(fragH>=viewH) fragH=viewH;
   origX2=(int)(fragW/scale);
   origY2=(int)(fragH/scale);
  }

/**********************************************
 * Loading of image from  given image
 * @param fileName - image file name
 * @param scale - image scale
 * @param fragmentWidth - width of shattered fragment
 * @param fragmentHeight - height of shattered fragment
 *********************************************/
  public void loadImage(String fileName,float scale, int fragmentWidth,
 int fragmentHeight)
  {
   imName=fileName;     // the image name is stored
   fragW=fragmentWidth;  // width of scattering is fixed
   fragH=fragmentHeight;  // height of scattering is fixed
   showStatus("Image is being loaded");
   tracker.removeImage(picture,0);
   picture=getImage(getCodeBase(),imName);
   this.scale=scale;
   waitForLoading();
   showStatus("Done");
   fragX=viewX; fragY=viewY;      // coordinates of fragment are computed
   origX1=0;  
   origY1=0;
   if(fragW>=viewW) fragW=viewW;
   if(fragH>=viewH) fragH=viewH;
   origX2=(int)(fragW/scale);
   origY2=(int)(fragH/scale);
   fragmentGraphics.dispose(); // new buffer for realization of fragment is created
   imageFragment=createImage((int)(fragW/scale),(int)(fragH/scale));
   fragmentGraphics=imageFragment.getGraphics();
   repaint();
  }

/******************************************************
 * Processing of events when pressing the mouse key
 *****************************************************/
public boolean mouseDown(Event event, int x, int y)
{
 // A press counts only inside the frame, edges included; the stored offset keeps the grab point
 // under the cursor during the drag.
 if((x>=fragX)&&(x<=fragX+fragW)&&
    (y>=fragY)&&(y<=fragY+fragH))
 {
  setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
  mouseX=x-fragX;
  mouseY=y-fragY;
  fragmentPressed=true;     // sign that fragment is chosen
 }
 return true;
}

/**********************************************
 * Processing of drag event
 **********************************************/
public boolean mouseDrag(Event event, int x, int y)
{
 if(fragmentPressed)   // the fragment has been chosen
 {
  setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
  fragX=x-mouseX;      // new coordinates of fragment
  fragY=y-mouseY;
  // Clamped to the displayed image on all four sides; both limits can hold because the frame was
  // made no larger than the image.
  if(fragX<=viewX)
   fragX=viewX;
  if(fragX>=viewX+viewW-fragW)  //  bounds of fragment are constrained
   fragX=viewX+viewW-fragW;
  if(fragY<=viewY)
   fragY=viewY;
  if(fragY>=viewY+viewH-fragH)
   fragY=viewY+viewH-fragH;
  repaint();
 }
 else   // default cursor
 {
  setCursor(Cursor.getDefaultCursor());
 }
 return true;
}

/*******************************************
 * Processing of events when lifting of key
 ******************************************/
public boolean mouseUp(Event event, int x, int y)
{
 if(fragmentPressed)   // reset of mouse message
 {
  setCursor(Cursor.getDefaultCursor());
  fragmentPressed=false;
  // Screen position back to original pixels: an offset of 40 at scale 2 gives origX1 20, and a
  // 50-pixel frame then gives origX2 45.
  origX1=(int)((fragX-viewX)/scale); // new coordinates of shattered rectangle
  origY1=(int)((fragY-viewY)/scale);
  origX2=origX1+(int)(fragW/scale);
  origY2=origY1+(int)(fragH/scale);
 }
 return true;
}

/*******************************************************
 Image painting
 ******************************************************/
 public void paint(Graphics g)
  {
  // Nothing is drawn until the picture under ID 0 has finished loading.
  if(tracker.checkID(0))
  {
   if(picture!=null)
   {
   offGraphics.drawImage(picture, viewX, viewY,viewX+viewW,viewY+viewH,
                            0, 0, picture.getWidth(this),picture.getHeight(this),this);
   // draw3DRect shows a raised frame when frameType is true, otherwise a lowered one.
   offGraphics.draw3DRect(fragX,fragY,fragW,fragH,frameType);
   } 
   g.drawImage(offImage,0,0,this);
  }
  }

/***************************************
 Addition of new parameters to ImageViewer parameters
 **************************************/
 protected void readParameteres() 
 {
   super.readParameteres(); // getting image and scale parameters
   String value;
   value=getParameter(FRAGMENTH_NM);
   if(value!=null)
   {
    // A non-numeric value throws NumberFormatException out of init.
    fragH=Integer.parseInt(value);
   }
   value=getParameter(FRAGMENTW_NM);
   if(value!=null)
   {
    fragW=Integer.parseInt(value);
   }
   value=getParameter(FRAMETYPE_NM);    // if the parameter is "raised", it will "true"
   // Any value other than "raised", or none, leaves the frame lowered.
   if((value!=null)&&(value.equalsIgnoreCase("raised")))
    {
     frameType=true;
    }
 }
}
