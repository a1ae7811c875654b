import java.awt.Cursor;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/********************************************************
The user-nodification which is built through another
 general images pre-loader.
This class is carried out the function of display of
the main capacity -  two-layered picture are shown,
one of which is moved on background
*******************************************************/
public class DynamicBannerViewer extends ImagesPreLoader
{
 /**
  * Name of the page parameter holding the address opened on click; without it the cursor change,
  * the status line and the click do nothing.
  */
 private final String LINK_NM="link";   // parameter of hyperlink
 private int foreDX1,foreDY1,foreDX2,foreDY2,
       foreSX1,foreSY1,foreSX2,foreSY2; // fore parameters of image
 private Image foreImg;     // fore image
 private URL link=null;    // hyperlink (internet address)
 private Graphics bgGraphics; // select graphics for picture
 private Image tempPicture;  // picture for replacement

/************************************************
 * Viewing of background picture from the list of
 * loaded images on new parameters
 * of viewing
 * @param number_picture - number of a picture
 * @param scale - scale
 * @param refresh - sign of direct viewing
 ***********************************************/
 public void backPaint(int number_picture, float scale, boolean refresh)
 {
  // The slot must already be filled by the loader, or picture is null and getWidth below throws
  // NullPointerException.
  picture=imageList[number_picture]; this.scale=scale;
  // Displayed size is the image size times the scale, truncated: a 200x100 image at 1.5 gives
  // 300x150.
  viewW=(int)(picture.getWidth(this)*this.scale);
  viewH=(int)(picture.getHeight(this)*this.scale);
  if(mode==true)
      {viewX=0; viewY=0;}
  else
      {viewX=(getSize().width-viewW)/2;
       viewY=(getSize().height-viewH)/2;}
  // Without refresh the picture goes straight into the buffer and stays off screen; a later
  // repaint passes through update, which refills the buffer with the background and keeps only
  // what paint redraws from the fields.
  if(refresh) repaint();
  else
  {
   // clearRect then fillRect leave the whole buffer in the current colour of offGraphics, which
   // init and update set to the background colour.
   offGraphics.clearRect(0,0, getSize().width, getSize().height);
   offGraphics.fillRect(0,0, getSize().width, getSize().height);
   offGraphics.drawImage(picture, viewX, viewY,viewX+viewW,viewY+viewH,
                           0, 0, picture.getWidth(this),picture.getHeight(this),this);
  }
 }

/*********************************************
 * Clearing of background
 * @param refresh - not used, the applet is always refreshed
 *******************************************/
 public void clearBack(boolean refresh)
 {
  // Only the stored background is dropped; paint still draws the fore image, if any.
  picture=null;          // picture is destroyed
  repaint();
 }

/*************************************************
 * Buffer clearing
 * @param refresh - not used, the applet is always refreshed
 **********************************************/
 public void clearBuf(boolean refresh)
 {
  // The buffer is wiped, but the repaint redraws the stored background and fore image, so only
  // drawings made without refresh disappear.
  offGraphics.clearRect(0,0, getSize().width, getSize().height);
  offGraphics.fillRect(0,0, getSize().width, getSize().height);
  repaint();
 }

/*********************************************
 * Fore image remove
 * @param refresh - sign of direct refreshing
 *******************************************/
 public void clearFore(boolean refresh)
 {
  foreImg=null;
  if(refresh) repaint();
 }

/*************************************************
 * Display of the fore image
 * @param x - coordinate in buffer on X
 * @param y - coordinate in buffer on Y
 * @param number_pict - image number in list
 * @param sc - scale of picture
 * @param refresh - is it necessary to update
 ************************************************/
 public void forePaint(int x, int y, int number_pict, float sc, boolean refresh)
 {
  // The whole image is drawn, scaled: an 80x40 image at 0.5 placed at (10,20) covers (10,20) to
  // (50,40).
  foreImg=imageList[number_pict];
  foreDX1=x; 
  foreDY1=y;
  foreDX2=foreDX1+(int)(foreImg.getWidth(this)*sc);
  foreDY2=foreDY1+(int)(foreImg.getHeight(this)*sc);
  foreSX1=0;
  foreSY1=0;
  foreSX2=foreImg.getWidth(this);
  foreSY2=foreImg.getHeight(this);
  if(refresh) repaint();
  else
  {
   offGraphics.drawImage(foreImg,foreDX1,foreDY1,foreDX2,foreDY2,
                            foreSX1,foreSY1,foreSX2,foreSY2,this);
  }
 }

/*****************************************************
 * Fore image fragment painting
 * @param x - coordinate in buffer on X
 * @param y - coordinate in buffer on Y
 * @param number_pict - image number in list
 * @param x1 - left point of rectangle of orig. image
 * @param y1 - top point of rectangle of orig. image
 * @param x2 - right point of rectangle of original
 * @param y2 - bottom point of rectangle of original
 * @param sc - scale of image
 * @param refresh - sign of direct refreshing
 ****************************************************/
public void fragmentPaint(int x, int y, int number_pict,
                     int x1, int y1, int x2, int y2, float sc, boolean refresh)
{
  foreImg=imageList[number_pict];
  foreSX1=x1;    foreSY1=y1;
  foreSX2=x2;    foreSY2=y2;
  foreDX1=x; foreDY1=y;
  // Destination size is the source rectangle times the scale: x1=10 and x2=60 at sc=2 give 100
  // pixels.
  foreDX2=foreDX1+(int)((foreSX2-foreSX1)*sc);
  foreDY2=foreDY1+(int)((foreSY2-foreSY1)*sc);
  // Only the last fore image or fragment is kept in the fields; several can be composed only by
  // drawing them without refresh and then calling setBack.
  if(refresh) repaint();
  else
  {
   offGraphics.drawImage(foreImg,foreDX1,foreDY1,foreDX2,foreDY2,
                         foreSX1,foreSY1,foreSX2,foreSY2,this);
  }
}

/********************************************************
 * The height of working region of the applet is defined
 *********************************************************/
public int getAppletHeight() {return getSize().height;}

/*********************************************************
 * Definition of width  of working region of applet
 *******************************************************/
public int getAppletWidth() {return getSize().width;}

/*********************************************************
 * Definition of count of images in the list
 ******************************************************/
public int getCount()  {return imageFileList.size();}

/************** Check whether loading is in progress ***********/
public boolean isLoading() {return loadThread.isAlive();}

/*****************************************************
 * Check of success of loading of image
 * @param indImage - image number in the images list
 *****************************************************/
public boolean isSuccess(int indImage) {
 // Tracker IDs are the list index plus one, since ID 0 is kept for the current picture; indexes
 // not yet loaded report false.
 if(indImage<numberImages){
  return tracker.checkID(indImage+1) && !tracker.isErrorID(indImage+1);
 }
 else
     return false;
}

/*********************************************************
 * Processing of event by moving of a cursor
 *********************************************************/
public boolean mouseEnter(Event event, int x, int y)
{
 if(link!=null)   // set cursor "hand'
 {setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  showStatus(link.toString());
 }
 return true;
}

/*****************************************************
 * Processing of event by leaving a cursor
 ****************************************************/
public boolean mouseExit(Event event, int x, int y)
{
 if(link!=null)  // set the usual cursor
     setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
 return true;
}

/*********************************************
 * Processing of event by releasing of mouse
 ********************************************/
public boolean mouseUp(Event event, int x, int y)
{
 if(link!=null)      // open some document
     getAppletContext().showDocument(link,"_blanc");
 return true;
}

/*****************************************
 * Painting
 *****************************************/
 public void paint(Graphics g)
 {
  // Unlike the base class, painting does not wait for tracker ID 0; the background goes first so
  // the fore image lies on top.
  if(picture!=null)
  {
   offGraphics.drawImage(picture, viewX, viewY,viewX+viewW,viewY+viewH,
                            0, 0, picture.getWidth(this),picture.getHeight(this),this);
  } 
  if (foreImg!=null)
  {
   offGraphics.drawImage(foreImg,foreDX1,foreDY1,foreDX2,foreDY2, 
                            foreSX1,foreSY1,foreSX2,foreSY2,this);
  }
  g.drawImage(offImage,0,0,this);
 }

/************************************************
 * Add of new parameters: hyperlink
 ***********************************************/
 protected void readParameteres()
{
   super.readParameteres();
   String value;
   value=getParameter(LINK_NM);
   if(value!=null)
   {
   // A malformed address leaves link null, so the applet behaves as if no link were given.
   try {link=new URL(value);}
   catch (MalformedURLException e) {}
   }
}

/*******************************************
 * Makes current buffered image as background image 
 * @param refresh - sign of an immediate refreshing
 *******************************************/
 public void setBack(boolean refresh)
 {
  // The copy is made once, at the applet size of the first call, and reused afterwards.
  if(tempPicture==null)       // create copy of buffered image
  {
   tempPicture=createImage(getSize().width, getSize().height);
   bgGraphics=tempPicture.getGraphics();
  }
  // Copying the buffer keeps drawings made without refresh, which the next update would otherwise
  // wipe.
  bgGraphics.drawImage(offImage,0,0,this);
  picture=tempPicture;  // it will be displayed as background
  // The copy is shown at the origin, unscaled, whatever the align mode.
  viewX=0; viewY=0;
  viewW=picture.getWidth(this);
  viewH=picture.getHeight(this);
  if(refresh) repaint();
 }

}
