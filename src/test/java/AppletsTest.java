/*
 * Tests each applet by opening its page with AppletViewer.open, which creates, initialises and
 * starts the page's applets, and keeping the first one. Results are checked in three ways: by
 * painting into an off-screen image with shot and comparing pixels with a tolerance, by calling
 * the applets' public methods and fields, and by capturing System.out into printed to read the
 * status lines and documents the host prints. Background loading and animation are awaited with
 * waitFor, which polls until a condition holds and fails after ten seconds. After each test,
 * restoreOut puts the original stream back.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.After;
import org.junit.Test;

/*************************************************************
 Each applet is started on its own page in web/ by the stand-in host,
 and checked by what it paints, its public calls and what the host prints
**************************************************************/
public class AppletsTest
{
 /**
  * Colours are 0xRRGGBB with no alpha byte, so they are compared with getRGB masked by 0xFFFFFF or
  * through near.
  */
 private static final int BLACK=0x000000, GRAY=0x808080, RED=0xFF0000,
                          GREEN=0x00FF00, BLUE=0x0000FF;
 /**
  * JUnit makes a new instance for each test, so this is the stream in use before any capture.
  */
 private final PrintStream out=System.out;
 /**
  * Only output written after capture() lands here, and the PrintStream flushes on each println so
  * polling threads see it.
  */
 private final ByteArrayOutputStream printed=new ByteArrayOutputStream();

 /**
  * Runs after every test, even a failed one, so a capture does not leak into later tests.
  */
 @After public void restoreOut() {System.setOut(out);}

 /**
  * A page with no applet tag makes get(0) throw IndexOutOfBoundsException.
  */
 private static Applet open(String name) throws Exception
  {return AppletViewer.open("web/"+name+".html").get(0);}

 private void capture() {System.setOut(new PrintStream(printed,true));}

 /**
  * Lets a condition throw checked exceptions, such as those from shot's invokeAndWait.
  */
 private interface Condition {boolean holds() throws Exception;}

 private static void waitFor(Condition done) throws Exception
  {
   // The condition is tested before the deadline, so one that already holds returns at once.
   // Otherwise the loop sleeps 20 ms between checks and fails with "timed out" after 10000 ms.
   for(long end=System.currentTimeMillis()+10000; !done.holds(); Thread.sleep(20))
    assertTrue("timed out", System.currentTimeMillis()<end);
  }

/*******************************************
 Paints the applet on the event thread
 @param applet - the applet
 @param update - update(g) if true, else paint(g)
 @return what is painted
*******************************************/
 private static BufferedImage shot(Applet applet, boolean update) throws Exception
  {
   // TYPE_INT_RGB starts all black, so pixels the applet leaves unpainted read as BLACK.
   BufferedImage image=new BufferedImage(applet.getWidth(),applet.getHeight(),BufferedImage.TYPE_INT_RGB);
   Graphics g=image.getGraphics();
   // update(g) goes through any update override the applet has, such as double buffering. paint(g)
   // skips it.
   Runnable paint=() -> {if(update) applet.update(g); else applet.paint(g);};
   // invokeAndWait throws an Error on the event thread itself, and the banner test calls shot from
   // there.
   if(EventQueue.isDispatchThread()) paint.run(); else EventQueue.invokeAndWait(paint);
   return image;
  }

 /**
  * Allows a difference of up to 24 in each of blue, green and red and ignores the alpha byte.
  * Example: RED against 0xE80A05 gives 23, 10 and 5, so it matches, while 0xE00000 is off by 31
  * and does not.
  */
 private static boolean near(int expected, int rgb)
  {
   for(int shift=0; shift<24; shift+=8)
    if(Math.abs((expected>>shift&255)-(rgb>>shift&255))>24) return false;
   return true;
  }

/**************************************************
 @param image - what is painted
 @param xyColor - triples of x, y and the colour expected there
**************************************************/
 private static void assertColors(BufferedImage image, int... xyColor)
  {
   // The list must come in whole triples, or indexing runs past the array.
   for(int i=0; i<xyColor.length; i+=3)
    assertTrue("colour at "+xyColor[i]+","+xyColor[i+1],
               near(xyColor[i+2],image.getRGB(xyColor[i],xyColor[i+1])));
  }

 @Test public void scaledImageViewerCentresScaledPictureOnBgcolor() throws Exception
  {
   Applet viewer=open("ScaledImageViewer");   // red 120x80, scale 2, 320x240
   // 120x80 times 2 is 240x160, centred in 320x240 at offset 40,40, so the picture covers 40..279
   // and 40..199 and the points just outside are background.
   assertColors(shot(viewer,true), 39,39,GRAY, 40,40,RED, 279,199,RED, 280,200,GRAY);
  }

 @Test public void imagesPreLoaderLoadsListAndReportsProgress() throws Exception
  {
   capture();
   ImagesPreLoader loader=(ImagesPreLoader)open("ImagesPreLoader");
   // The stop comes only after loading has begun, so the restart must resume a loading that has
   // already started.
   waitFor(() -> printed.toString().contains("Image 1 from 3"));
   loader.stop();                          // the page is left and visited again while loading
   loader.start();
   waitFor(() -> printed.toString().contains("End of loading! Total 3 images"));
   assertTrue(printed.toString().contains("Image 3 from 3"));
   assertEquals(3, loader.numberImages);
   assertEquals(100, loader.imageList[2].getHeight(null));
  }

 @Test public void operatedImageViewerLoadsScalesReplacesAndClears() throws Exception
  {
   OperatedImageViewer viewer=(OperatedImageViewer)open("OperatedImageViewer");
   // The first picture is expected to end between 119,89 and 121,91, with black beyond it.
   assertColors(shot(viewer,true), 10,10,GREEN, 119,89,GREEN, 121,91,BLACK);
   viewer.loadImage("red.png",1);
   assertColors(shot(viewer,true), 119,79,RED, 121,81,BLACK);
   viewer.changeScale(2);
   assertColors(shot(viewer,true), 239,159,RED, 241,161,BLACK);
   viewer.replaceImage(viewer.getImage(viewer.getCodeBase(),"blue.jpg"),0.5f);
   // blue.jpg is 100 wide (see getImage(0) later) and at scale 0.5 becomes 50x50, so 49,49 is blue
   // and 51,51 black.
   assertColors(shot(viewer,true), 49,49,BLUE, 51,51,BLACK);
   viewer.clear();
   assertColors(shot(viewer,true), 10,10,BLACK);
  }

/*********************************************
 A picture 100x100, red on the left half, green on the right
*********************************************/
 private static BufferedImage halves()
  {
   // Red and green halves show which side the fragment frame was cut from.
   BufferedImage image=new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB);
   Graphics g=image.getGraphics();
   g.setColor(Color.RED); g.fillRect(0,0,50,100);
   g.setColor(Color.GREEN); g.fillRect(50,0,50,100);
   return image;
  }

 @Test public void fragmentorDragsFrameInsidePictureAndCutsFragment() throws Exception
  {
   Fragmentor fragmentor=(Fragmentor)open("Fragmentor");  // blue 200x200, frame 50x40
   fragmentor.mouseDown(null,10,10);
   fragmentor.mouseDrag(null,400,400);        // past the picture: kept at 150,160
   fragmentor.mouseUp(null,400,400);
   assertColors(shot(fragmentor,true), 1,1,BLUE, 175,165,BLUE);
   // 150,170 lies on the left edge of the frame at 150,160, which is expected to be drawn in a
   // colour other than blue.
   assertFalse(near(BLUE,shot(fragmentor,true).getRGB(150,170)));
   // The 30x30 frame starts at 0,0, inside the red half.
   fragmentor.changePicture(halves(),1,30,30);
   assertEquals(RED, ((BufferedImage)fragmentor.getFragment()).getRGB(15,15)&0xFFFFFF);
   fragmentor.mouseDown(null,5,5);
   // The frame is clamped at x=100-30=70, so the fragment covers 70..99, all green.
   fragmentor.mouseDrag(null,500,5);
   fragmentor.mouseUp(null,500,5);
   assertEquals(GREEN, ((BufferedImage)fragmentor.getFragment()).getRGB(15,15)&0xFFFFFF);
   fragmentor.loadImage("red.png",1,500,500);   // the frame is cut to the picture
   BufferedImage fragment=(BufferedImage)fragmentor.getFragment();
   // red.png is 120x80, so a 500x500 frame shrinks to 120 wide.
   assertEquals(120, fragment.getWidth());
   assertTrue(near(RED, fragment.getRGB(60,40)));
  }

 @Test public void fragmentorDragStartedOutsideFrameMovesNothing() throws Exception
  {
   Fragmentor fragmentor=(Fragmentor)open("Fragmentor");
   fragmentor.changePicture(halves(),1,30,30);
   // The point 60,10 lies outside the frame, so the drag must be ignored and the fragment stays
   // red.
   fragmentor.mouseDown(null,60,10);         // right of the frame 30x30 at 0,0
   fragmentor.mouseDrag(null,200,10);
   fragmentor.mouseUp(null,200,10);
   assertEquals(RED, ((BufferedImage)fragmentor.getFragment()).getRGB(15,15)&0xFFFFFF);
  }

 @Test public void operatedPreLoaderAddsChangesAndAnswersForList() throws Exception
  {
   OperatedPreLoader loader=(OperatedPreLoader)open("OperatedPreLoader");
   // Loading runs in the background, so the test waits until it ends before reading the list.
   waitFor(() -> !loader.isLoading());
   assertEquals(3, loader.getCount());
   assertEquals("green.gif", loader.getFileName(1));
   assertTrue(loader.isSuccess(2));
   loader.changePicture(1,1);
   assertColors(shot(loader,true), 79,59,GREEN, 81,61,BLACK);
   loader.addImageList("yellow.png");
   // Loading is expected to have begun before addImageList returns.
   assertTrue(loader.isLoading());
   waitFor(() -> !loader.isLoading());
   assertEquals(4, loader.getCount());
   assertEquals(30, loader.getImage(3).getHeight(null));
   loader.changeImageList("blue.jpg");
   waitFor(() -> !loader.isLoading());
   // changeImageList replaces the whole list, so the count drops from 4 to 1.
   assertEquals(1, loader.getCount());
   assertEquals("blue.jpg", loader.getFileName(0));
   assertEquals(100, loader.getImage(0).getWidth(null));
   capture();
   // Four names after the single entry make five. Waiting for the third of them makes the next two
   // calls arrive in the middle of loading.
   loader.addImageList("red.png green.gif blue.jpg yellow.png"); // changed while two lists load
   waitFor(() -> printed.toString().contains("Image 3 from 5"));
   loader.addImageList("green.gif");
   loader.changeImageList("yellow.png");
   waitFor(() -> !loader.isLoading());
   // yellow.png is 40 wide, so the last change must win over the lists loaded before it.
   assertEquals(40, loader.getImage(0).getWidth(null));
  }

 @Test public void operatedPreLoaderFailsForMissingFileAndPastList() throws Exception
  {
   OperatedPreLoader loader=(OperatedPreLoader)open("OperatedPreLoader");
   waitFor(() -> !loader.isLoading());
   loader.addImageList("missing.png");
   // A failed load still leaves an image object at index 3, so the test waits for it and then
   // checks isSuccess.
   waitFor(() -> loader.getImage(3)!=null);
   assertFalse(loader.isSuccess(3));
   assertNull(loader.getFileName(4));
   assertNull(loader.getImage(4));
   assertFalse(loader.isSuccess(4));
   // With four entries present, only 96 of the 100 names fit, so the count stops at 100 and the
   // last place, 99, holds a loaded picture.
   loader.addImageList("red.png ".repeat(100));  // past the 100 places of the list
   waitFor(() -> !loader.isLoading());
   assertEquals(100, loader.getCount());
   assertTrue(loader.isSuccess(99));
  }

 @Test public void showImageInWindowIsModalAndReturnsWhenClosed() throws Exception
  {
   OperatedPreLoader loader=(OperatedPreLoader)open("OperatedPreLoader");
   waitFor(() -> !loader.isLoading());
   // The call blocks while its modal dialog is open, so it runs on a thread of its own.
   Thread caller=new Thread(() -> loader.showImageInWindow(0,1,"Red picture"));
   caller.start();
   waitFor(() -> loader.imageDialog!=null && loader.imageDialog.isModal() && loader.imageDialog.isShowing()
                  && caller.getState()==Thread.State.WAITING);   // closed once the modal wait has begun
   assertEquals("Red picture", loader.imageDialog.getTitle());
   BufferedImage image=new BufferedImage(120,80,BufferedImage.TYPE_INT_RGB);
   // Paints the dialog's first child directly, off the event thread.
   loader.imageDialog.getComponent(0).paint(image.getGraphics());
   assertColors(image, 10,10,RED);
   assertTrue(caller.isAlive());
   // dispatchEvent delivers the closing event straight to the dialog, which must end the modal
   // wait so the call returns.
   loader.imageDialog.dispatchEvent(new WindowEvent(loader.imageDialog,WindowEvent.WINDOW_CLOSING));
   caller.join(5000);
   assertFalse(caller.isAlive());
  }

/*******************************************
 The colour of the slide at the top left corner
*******************************************/
 private static int slide(Applet slider) throws Exception
  {
   // The sample is snapped to the nearest of the three colours, so waitFor can compare exactly
   // even when the picture is slightly off.
   int rgb=shot(slider,true).getRGB(5,5);
   for(int colour : new int[]{RED,GREEN,BLUE}) if(near(colour,rgb)) return colour;
   return rgb&0xFFFFFF;
  }

 @Test public void sliderStepsAtDelayAndClickPausesAndResumes() throws Exception
  {
   SimpleSliderAnimator slider=(SimpleSliderAnimator)open("SimpleSliderAnimator"); // delay 300
   // Pictures must be loaded before the steps are timed.
   waitFor(() -> !slider.loadThread.isAlive());
   int[] order={RED,GREEN,BLUE,RED,GREEN};
   long start=0;
   for(int i=0; i<order.length; i++)
    {
     int colour=order[i];
     waitFor(() -> slide(slider)==colour);
     if(i==1) start=System.currentTimeMillis();
    }
   long took=System.currentTimeMillis()-start;   // three steps from green to green
   // Green, blue, red, green is three steps of 300 ms, 900 nominal. The bounds allow for polling
   // and scheduling.
   assertTrue("took "+took, took>=720 && took<3000);
   slider.mouseDown(null,5,5);                    // pause
   int paused=slide(slider);
   // 800 ms covers more than two delays with no change.
   Thread.sleep(800);
   assertEquals(paused, slide(slider));
   slider.mouseDown(null,5,5);                    // resume at once with the next picture
   long resumed=System.currentTimeMillis();
   waitFor(() -> slide(slider)!=paused);
   assertTrue(System.currentTimeMillis()-resumed<250);
   // The next colour in order after the paused one, e.g. paused BLUE gives index 2+1=3, which is
   // RED.
   assertEquals(order[(paused==RED ? 0 : paused==GREEN ? 1 : 2)+1], slide(slider));
   slider.stop();
   int stopped=slide(slider);
   slider.start();                                // the page is visited again
   // After stop and start the slides must change again.
   waitFor(() -> slide(slider)!=stopped);
   slider.stop();
  }

 @Test public void bannerComposesBackForeAndFragment() throws Exception
  {
   DynamicBannerViewer banner=(DynamicBannerViewer)open("DynamicBannerViewer");
   waitFor(() -> !banner.isLoading());
   BufferedImage[] shots=new BufferedImage[3];
   // All steps run in one event-thread task, so no repaint comes between them, and shot paints
   // directly.
   EventQueue.invokeAndWait(() ->
    {
     try {
      banner.backPaint(2,2,false);                      // blue 200x200
      banner.forePaint(10,10,0,0.5f,false);             // red 60x40 at 10,10
      banner.setBack(false);                            // the buffer is the background
      banner.fragmentPaint(100,100,1,0,0,20,20,2,false); // green 40x40 at 100,100
      shots[0]=shot(banner,true);
      banner.clearFore(false);
      shots[1]=shot(banner,true);
      banner.clearBack(false);
      banner.clearBuf(false);
      shots[2]=shot(banner,false);
     } catch(Exception e) {throw new RuntimeException(e);}
    });
   assertColors(shots[0], 5,5,BLUE, 20,20,RED, 120,120,GREEN, 250,220,BLACK);
   // The green fragment is expected to be gone, while the red stays because setBack made the
   // buffer the background.
   assertColors(shots[1], 5,5,BLUE, 20,20,RED, 120,120,BLUE);
   // After both clears, paint alone must leave the picture black.
   assertColors(shots[2], 5,5,BLACK, 20,20,BLACK);
  }

 @Test public void bannerShowsLinkAndOpensItOnClick() throws Exception
  {
   DynamicBannerViewer banner=(DynamicBannerViewer)open("DynamicBannerViewer");
   waitFor(() -> !banner.isLoading());
   capture();
   banner.mouseEnter(null,5,5);
   // Only the link line was printed since capture(), so trimming leaves exactly it.
   assertEquals("http://localhost:8080/index.html", printed.toString().trim());
   banner.mouseUp(null,5,5);
   // showDocument prints the URL and the target, separated by a space, after the earlier status
   // line.
   assertTrue(printed.toString().endsWith("http://localhost:8080/index.html _blanc"+System.lineSeparator()));
  }
}
