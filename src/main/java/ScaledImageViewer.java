import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/*************************************************************************
 The class displays a picture from a file in the specified mode, with scale.
 The file name, the display mode and scale are specified through parameters
 of a page or the applet itself.
 A class can be used as the base, when more complex processing of pictures
 are required.
**************************************************************************/
public class ScaledImageViewer extends Applet
{
 protected String  imName=null;   // name of image by default
 private final String IMAGE_NM="picture";    // parameter of the main file
 private final String MODE_NM="align";     // the display mode can be set
 private final String BGCOLOR_NM="bgcolor";  // parameter of a background colour
 private final String ALIGNVALUE="center";  // align value of picture - in the centre
 private final String SCALE_NM="scale";    // parameter of scale of image
 protected Image picture=null;     // current image
 protected boolean mode=true;       // is by default concerning the upper left corner 
 protected MediaTracker tracker;   // loading completion controller
 protected int viewX,viewY;       // coordinates of display unit
 protected int viewW,viewH;       // sizes of display unit
 protected Color bgrcolor;       // background colour
 protected Graphics offGraphics;  // this part describes buffered viewing
 protected Image offImage;     // buffered image
 protected float scale=1.0f;        // scale

/****************************************
 A predefined method. Parameters are determined, the buffered graphics
 and loaded image are created, the waiting loop of painting is initiated
 (repaint()), it automatically calls paint(g) 
***************************************/
 public void init()
  {
   // Must come first: the background colour, picture name, align mode and scale used below come
   // from the parameters; subclasses override it and call super first.
   readParameteres();        // personal version for the class
//    the strip is recalculated for the buffer   
   offImage=createImage(getSize().width, getSize().height); // size by window
   offGraphics=offImage.getGraphics();
   offGraphics.setColor(bgrcolor); // at first the applet background is coloured
   offGraphics.fillRect(0, 0, getSize().width, getSize().height);
   // Created after readParameteres, so an overriding readParameteres must not use the tracker.
   tracker=new MediaTracker(this);     // then it can be changed
   if(imName!=null)                    // information from it 
    {picture=getImage(getCodeBase(),imName);
     waitForLoading();             // waiting for loading of the image
    }
  }

/**************************************************************
 The standard  method of enlarging of a picture.
 In this case draws the picture into the buffer and
 then the buffer onto the applet. Interesting characteristic is those, that
 the class  after loading can complete the work "quietly'.
 It will be painted only after a characteristic events or any QUERIES
 repaint()
****************************************************************/
 public void paint(Graphics g)
  {
   // Skips drawing while the picture under ID 0 is still loading, so a half-loaded image never
   // reaches the screen.
   if(tracker.checkID(0))     // when the pointer to an image is normality
   {
   if(picture!=null)
   {
   offGraphics.drawImage(picture, viewX, viewY,viewX+viewW,viewY+viewH,
                            0, 0, picture.getWidth(this),picture.getHeight(this),this);
   } 
   g.drawImage(offImage,0,0,this);
   }
  }

/***************************************************
 * Interpretation of parameters of page about an image
 * (simultaneously and the backcolor)
***************************************************/
protected void readParameteres()
 {
  String value;

  value=getParameter(IMAGE_NM);  // name of image
  if(value!=null)
   {
    imName=value;
   }

  value=getParameter(MODE_NM);  // mode of finding in the projection
  if((value!=null) && (value.equalsIgnoreCase(ALIGNVALUE))) 
               // align mode predominates
   {
    mode=false;   // "align=center" causes the matching output to the centre
   }
 
  value=getParameter(BGCOLOR_NM);   //  background colour
  // Without the parameter the background is black (RGB 0).
  int rgb=0;
  if(value!=null)
   rgb=Integer.parseInt(value,16); // intermediate  code
  bgrcolor=new Color(rgb);    // calculation colours

  value=getParameter(SCALE_NM);  // scale
  if(value!=null)
   scale=Float.valueOf(value).floatValue();
 }

/****************************************
 Drawing of paint of background from whether
 forms of update is naturally. Originally request of
 update office  is realized paint()
****************************************/
 public void update(Graphics g)
      {
       // Overriding update skips the default clearing of the applet itself: the background goes
       // into the buffer and the screen is written once, by paint.
       offGraphics.setColor(bgrcolor); // only background is coloured 
       offGraphics.clearRect(0, 0, getSize().width, getSize().height);
       offGraphics.fillRect(0, 0, getSize().width, getSize().height);// and by immediate paint method
       paint(g);                      // office for edge of window
      }        
 
/***************************************************************************
  Waiting in the succinct loop as far as loaded and the error can be occur.
  An interrupted exception is intercepted. Then run painting
  and "lidication" owing to necessity of updating upper left corner of working region
***************************************************************************/
 protected void waitForLoading()
  {
   // ID 0 is the current picture; the preloader uses IDs from 1.
   tracker.addImage(picture, 0);
   try{ tracker.waitForID(0);}
   catch(InterruptedException e) {}
   // Sizes are read only after the wait, since getWidth returns -1 while the width is still
   // unknown.
   viewW=(int)(picture.getWidth(this)*this.scale); 
   viewH=(int)(picture.getHeight(this)*this.scale); 
   if(mode==true)  {viewX=0; viewY=0;}
   else
    {viewX=(this.getSize().width-viewW)/2;
     viewY=(this.getSize().height-viewH)/2;}
   repaint();
  }

}
