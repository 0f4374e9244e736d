import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*** 
 * [Main MIDlet class, creates the game canvas and shows it]
 * 
 ***/

public final class Start extends MIDlet { 

    public static Display d;
    public static Canvas cvs;
    public static MIDlet m;

   public Start() {
    
        m=this;
        d = Display.getDisplay(this);
        
        try {
            // If Game construction throws, cvs stays null and startApp shows nothing.
            cvs = new Game(this);
        } catch (Exception e) {
        }


    }

    public void startApp() {

        d.setCurrent(cvs);
 
    }

    public void pauseApp() {
    
    }

    public void destroyApp(boolean unconditional) {
   
        d.setCurrent(null);
        
    }
    
    public void exit() {
        
        destroyApp(false);
        // destroyApp runs first so the display is released before the MIDlet is reported
        // destroyed.
        notifyDestroyed();
        
        return;
    }
}
