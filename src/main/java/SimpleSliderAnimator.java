import java.applet.AudioClip;
import java.awt.Cursor;
import java.awt.Event;

/***************************************************************
The user-nodification is built through a general class of load
of a text proceeding of file which is shown with
the specified period. Attachments are reconstructed owing
to resumption of this loading, and background - owing to pictures sequence
 excepting copies-duplicate
****************************************************************/
public class SimpleSliderAnimator extends ImagesPreLoader
{
 private final String DELAY_NM="delay";      // parameter of delay
 private final String CLIP_NM="audioclip";   // parameter of the sound-file
 /**
  * Also set true by the animation thread before it waits for loading, so a click during loading
  * stops it.
  */
 private boolean animShowing=false;   // sign of a execution of an animation
 private int currentImage=0;          // the current image
 protected int  animDelay;            // delay in display
 protected String clipName=null;     // name of the sound-file
 protected AnimationThread animThread=null; // the mater flow processing animation
 protected AudioClip clip=null;   // audio clip

/**********************************************
Processing  of an event by depressing of a key of mouse
*********************************************/
 public boolean mouseDown(Event ev, int x, int y)
 {
  // A click toggles the animation.
  if(animShowing)
   {                       // the animation is stopped
    // animThread is set to null so the next start makes a new thread; a Thread cannot be started
    // twice.
    animThread.stop(); animThread=null;  
    if(clip!=null) clip.stop();
    animShowing=false; 
   }
  else
  if(!loadThread.isAlive())   // it is possible any pause further if loading
   {                          //  do not return to pictures already shown
    if(animThread==null) {animThread=new AnimationThread(this);}
    // Skips the image shown when stopped; if this passes numberImages the first pass shows nothing
    // and counting restarts at 0.
    currentImage++;        // the display is begun with following image
    animThread.start();
    animShowing=true;
   }
  return true;
 }

/************************************************
Processing of an event by the beginning of interception of cursor of mouse
 **********************************************/
 public boolean mouseEnter(Event ev, int x, int y)
 {                       // the pointed cursor will transform in other
  setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  return true;
 }

/******************************************************
Processing of the event by completion of interception of cursor
 **************************************************/
 public boolean mouseExit(Event ev, int x, int y)
 {                     // the normal cursor will be restored
  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  return true;
 }

/*********************************************************************
 Adding to parameters of a general class: delays and sound-file
**********************************************************************/
 protected void readParameteres()
  {
   super.readParameteres();     // the previous parameters are readed
   String value;
   value=getParameter(DELAY_NM);  // delay period
   if (value!=null)
           animDelay=Integer.parseInt(value);
   else animDelay=100;             // its default value
   value=getParameter(CLIP_NM);   // name of file in a code
   if (value!=null) clipName=value;
  }

/**************************************************************
loading of a sound-file is begun simultaneously with load of pictures
 *************************************************/
 public void start()
 {
  super.start();
  if(animThread==null)
   {
     animThread=new AnimationThread(this);
    }
  // The thread joins the loader before showing images, so it may be started while loading still
  // runs.
  animThread.start();        // the slave flow is started with animated
  if((clip==null)&&(clipName!=null))
   {
      // Fetched once; later starts reuse it.
      clip=getAudioClip(getCodeBase(),clipName);
   }
 }

/*************************************************************
 * Stop of the animation in specialized class
*************************************************************/
 public void stop()
  {
   super.stop();
   if(clip!=null) clip.stop();                // the sound should be excluded, but other parameters
       // can remain  and will be reassigned
   if(animThread!=null) {animThread.stop(); animThread=null;}
   animShowing=false;
  }
  
/*************************************************************
 The loop of animation is realized in the flow-slave,
 capable to mate with general flow through method join.
**************************************************************/
 static class AnimationThread extends Thread
  {
   private final SimpleSliderAnimator owner;  // reference to exterior medium
 
/*****************************************************
 * The constructor stores the reference to the animator
******************************************************/
   AnimationThread(SimpleSliderAnimator sliderAnimator)
   {
     owner=sliderAnimator;
   }

   public void run()
   {
    // Lowest priority, so the slideshow yields to event handling and loading.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
//     run the animation only after the end of loading
    owner.animShowing=true;     // have been loaded images in a obviously kind
    // Images are shown only after the loader ends; an interrupt during the wait ends this thread.
    if(owner.loadThread.isAlive()) 
     {try {owner.loadThread.join();}
      catch (InterruptedException e) {return; }}
    
    // loop repeats the clip until stop is called.
    if(owner.clip!=null) owner.clip.loop();  // and endless looping of the sound
  
    // Deadlines are kept from this moment: each image is due animDelay after the previous
    // deadline, so load time does not add up; with a delay of 100 the images are due at 100, 200
    // and 300 ms.
    long waitTime =System.currentTimeMillis();

    // Checked only between full passes; once animThread is cleared or replaced, this thread exits
    // after its current pass.
    for(;Thread.currentThread()==owner.animThread;)   // in a loop
    {
        for(int i=owner.currentImage;i<owner.numberImages;i++)
        {
        owner.currentImage=i;
        // The previous picture leaves ID 0 before the next is added, so waitForLoading waits only
        // for the new one.
        owner.tracker.removeImage(owner.picture);  // identifier remove unnecessarily data
        owner.picture=owner.imageList[i];
        owner.waitForLoading();         // and loading of image

        try {   // delay of realization for the next image 
         waitTime +=owner.animDelay;
         // When behind schedule the sleep is 0, and the next images catch up.
         Thread.sleep(Math.max(0, waitTime - System.currentTimeMillis()));
         }
        catch (InterruptedException e) {}
        }
      // Every later pass starts at the first image.
      owner.currentImage=0;
    }
   }
 }

}
