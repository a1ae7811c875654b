import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*************************************************************************
 A stand-in for the browser or appletviewer that hosts these applets
 (JDK 17 has neither). It reads the <applet> tags of a page, creates each
 applet, gives it a stub and a context, puts it into a frame of its own
 with a status line and calls init() and start(); closing the frame calls
 stop() and destroy(). Documents are not opened: showDocument prints them.
**************************************************************************/
public class AppletViewer implements AppletStub, AppletContext
{
 private static final Pattern APPLET=Pattern.compile(
  "<applet([^>]*)>(.*?)</applet>",Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
 private static final Pattern PARAM=Pattern.compile(
  "<param([^>]*)>",Pattern.CASE_INSENSITIVE);
 private static final Pattern ATTRIBUTE=Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
 private static int windows=0;     // count of open page windows
 private final Map<String,String> params=new HashMap<>(); // names in lower case
 private final URL documentBase;  // URL of the page
 private final URL codeBase;      // folder of the page or the codebase
 private final Label status=new Label();  // status line under the applet

/***********************************************
 Opens each page of the command line
 @param args - names of the page files
***********************************************/
 public static void main(String[] args) throws Exception
  {
   for(String page : args) open(page);
  }

/**************************************************
 Reads a page and starts its applets, each in its own frame
 @param page - name of the page file
 @return the applets of the page in page order
**************************************************/
 public static List<Applet> open(String page) throws Exception
  {
   URL pageURL=new File(page).toURI().toURL();
   List<Applet> applets=new ArrayList<>();
   Matcher tag=APPLET.matcher(Files.readString(new File(page).toPath()));
   while(tag.find())
    {
     Map<String,String> attr=attributes(tag.group(1));
     String base=attr.containsKey("codebase") ? attr.get("codebase") : ".";
     AppletViewer viewer=new AppletViewer(pageURL,new URL(pageURL,base.replaceAll("/*$","/")));
     Matcher param=PARAM.matcher(tag.group(2));
     while(param.find())
      {
       Map<String,String> p=attributes(param.group(1));
       viewer.params.put(p.get("name").toLowerCase(),p.get("value"));
      }
     Applet applet=(Applet)Class.forName(attr.get("code").replaceFirst("\\.class$",""))
                                .getDeclaredConstructor().newInstance();
     viewer.show(applet,Integer.parseInt(attr.get("width")),Integer.parseInt(attr.get("height")));
     applets.add(applet);
    }
   return applets;
  }

/*********************************************
 Attributes of a tag with quoted values
 @param text - the inside of the tag
 @return values by names in lower case
*********************************************/
 private static Map<String,String> attributes(String text)
  {
   Map<String,String> attr=new HashMap<>();
   Matcher m=ATTRIBUTE.matcher(text);
   while(m.find()) attr.put(m.group(1).toLowerCase(),m.group(2));
   return attr;
  }

/**********************************************
 @param documentBase - URL of the page
 @param codeBase - base of the applet files
**********************************************/
 private AppletViewer(URL documentBase, URL codeBase)
  {
   this.documentBase=documentBase;
   this.codeBase=codeBase;
  }

/***************************************************
 The frame is packed before init(), so that the applet has a peer
 for createImage, and shown after it, before start()
 @param applet - the applet to host
 @param width - width of the applet
 @param height - height of the applet
***************************************************/
 private void show(final Applet applet, int width, int height)
  {
   final Frame frame=new Frame(applet.getClass().getName());
   applet.setStub(this);
   applet.setPreferredSize(new Dimension(width,height));
   frame.add(applet,BorderLayout.CENTER);
   frame.add(status,BorderLayout.SOUTH);
   frame.pack();
   applet.init();
   frame.setVisible(true);
   applet.start();
   windows++;
   frame.addWindowListener(new WindowAdapter()
    {
     public void windowClosing(WindowEvent ev)
      {
       applet.stop();
       applet.destroy();
       frame.dispose();
       if(--windows==0) System.exit(0);   // the last page window is closed
      }
    });
  }

 /**
  * Always true here. In the public Applet API it is false before start() and after stop().
  */
 public boolean isActive() {return true;}
 public URL getDocumentBase() {return documentBase;}
 public URL getCodeBase() {return codeBase;}
 public String getParameter(String name) {return params.get(name.toLowerCase());}
 public AppletContext getAppletContext() {return this;}
 /**
  * Ignored here, while a real appletviewer resizes the applet.
  */
 public void appletResize(int width, int height) {}

 public Image getImage(URL url) {return Toolkit.getDefaultToolkit().getImage(url);}
 public AudioClip getAudioClip(URL url) {return Applet.newAudioClip(url);}

/********************************
 @param text - the status line
********************************/
 public void showStatus(String text)
  {
   status.setText(text);
   System.out.println(text);
  }

 public void showDocument(URL url) {System.out.println(url);}
 public void showDocument(URL url, String target) {System.out.println(url+" "+target);}

 /**
  * Null and empty here, while a real context finds the other applets of the page.
  */
 public Applet getApplet(String name) {return null;}
 public Enumeration<Applet> getApplets() {return Collections.emptyEnumeration();}
 /**
  * The stream is dropped, unlike a real context, which keeps it by key for getStream.
  */
 public void setStream(String key, InputStream stream) {}
 public InputStream getStream(String key) {return null;}
 public Iterator<String> getStreamKeys() {return Collections.emptyIterator();}
}
