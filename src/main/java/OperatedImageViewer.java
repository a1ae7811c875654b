import java.awt.Image;

/**************************************************
Extended class of image viewing. Removes any picture
()it can consider and as one of depths with the
protected variables and parameters) or add
according to the current parameters
*************************************************/
public class OperatedImageViewer extends ScaledImageViewer
{
 /*****************************************************
Change of scale of the execution
 @param scale - a scale
 ***************************************************/
 public void changeScale(float scale)
  {
   this.scale=scale;
   // The picture must be loaded already; waitForLoading then recomputes these sizes and the
   // position and repaints.
   viewW=(int)(picture.getWidth(this)*this.scale);  //  new calculation
   viewH=(int)(picture.getHeight(this)*this.scale);
   waitForLoading();
  }

/***************************************
 * The method give up picture
 ***************************************/
  public void clear()
  {
   picture=null;
   repaint();
  }

/*************************************************
 * Loading of image from the file
 * @param fileName - name of file
 * @param scale - scale
 ************************************************/
 public void loadImage(String fileName,float scale)
 {
  imName=fileName;    // a new name is added
  showStatus("Image is being loaded");
  // The old picture leaves the tracker first, so ID 0 then tracks only the new one.
  tracker.removeImage(picture);   // identifier remove unnecessarie data
  picture=getImage(getCodeBase(),imName);
  this.scale=scale;
  waitForLoading();
  showStatus("Done");
 }

/**********************************************
 Replacement of parameters of display of given image
 @param image - image to replace
 @param scale - scale
 ***********************************************/
 public void replaceImage(Image image,float scale)
 {
  picture=image;
  this.scale=scale;
  tracker.removeImage(picture);  // identifier remove unnecessarie data
  waitForLoading();
  showStatus("Done");
 }
}
