import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*** 
 * [Main MIDlet class, creates the game canvas and shows it]
 * 
 ***/

public final class Start extends MIDlet { 

    public static Display display;
    public static Canvas canvas;
    public static MIDlet midlet;

   public Start() {
    
        midlet=this;
        display = Display.getDisplay(this);
        
        try {
            // If Game construction throws, canvas stays null and startApp shows nothing.
            canvas = new Game(this);
        } catch (Exception e) {
        }


    }

    public void startApp() {

        display.setCurrent(canvas);
 
    }

    public void pauseApp() {
    
    }

    public void destroyApp(boolean unconditional) {
   
        display.setCurrent(null);
        
    }
    
    public void exit() {
        
        destroyApp(false);
        // destroyApp runs first so the display is released before the MIDlet is reported
        // destroyed.
        notifyDestroyed();
        
        return;
    }
}
