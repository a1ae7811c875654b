import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

/************************************************************
 The class pre-loads a characeterized images list.
 Preserves this list in data structures on execution.
 Reports about degree of achievement of loading
**************************************************************/
public class ImagesPreLoader extends ScaledImageViewer implements Runnable
 {
  /**
   * Capacity of imageList; names beyond this count are dropped.
   */
  private final int  NUMBER_OF_IMAGES=100;  // count of images by default
  protected Vector imageFileList=new Vector(); // list of names of graphic files
  protected Image[] imageList= new Image[NUMBER_OF_IMAGES]; // is began list for 100 images
  protected Thread loadThread=null; // Thread is necessary for loading the images
  private final String LIST_NM="filenmlist";   // parameter- name of image of list
  protected int numberImages=0;   // total amount of images in the list

/**************************************************************************
 The list of names of graphic files is added  to parameters of the base class
***************************************************************************/
protected void readParameteres()
 {
  super.readParameteres();      // the base class
  String value;
  value=getParameter(LIST_NM);   // string of successive names
  if(value!=null)
  {
   // Names are separated by whitespace.
   StringTokenizer tokenizer=new StringTokenizer(value); // possible to make separately
    while(tokenizer.hasMoreTokens())  // pick up of names
    {
       String token=tokenizer.nextToken();
       if(imageFileList.size()<NUMBER_OF_IMAGES)
        {
          imageFileList.addElement(token); // forms the list of name of files
        }
    }
  }
 }

/***************************************************************
Realization of the cyclic process of loading of a set of images
****************************************************************/
 public void run() 
 {
  synchronized(this)
  {
  // Stored so isLoading and stop see the thread actually running.
  loadThread=Thread.currentThread();
  int imax=imageFileList.size();
  // Starts at numberImages, so a restarted loader goes on after the images already loaded instead
  // of fetching them again.
  for(int i=numberImages; i<imax;i++)
  {
  imageList[i]=getImage(getCodeBase(),imageFileList.elementAt(i).toString());
  tracker.addImage(imageList[i],i+1);   // Image numbering is begun with 1
  showStatus("Image "+(i+1)+" from "+imax);
  try {                                 // identifier 0 is reserved for the current picture
    // An interrupted wait still counts the image; isSuccess then tells whether it really loaded.
    tracker.waitForID(i+1);
    Thread.sleep(20);
    }
   catch(InterruptedException e){}
   // numberImages rises only after the wait, so it counts images whose loading has ended.
   numberImages++;
  }
  showStatus("End of loading! Total "+imax+" images");
  }
 }

/****************************************************************
 Loading of images begins at finite methods of applet and page
*****************************************************************/
 public void start()
 {
  // A new thread is made only when none is running, since a finished Thread cannot be started
  // again.
  if((loadThread==null)||!loadThread.isAlive()) {loadThread=new Thread(this); loadThread.start();}
 }

/**********************************************************
 * Loading of images is interrupted at finishing the applet
*********************************************************/
 public void stop()
 {
  while (loadThread.isAlive()) {loadThread.stop();}
 }

}
