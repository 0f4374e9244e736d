/*
 * Plays alert sounds on Start.display. playAlert maps type codes to platform AlertTypes and sends
 * types 17 and 18 to playInfo, which itself plays without checking any setting.
 */
import javax.microedition.lcdui.AlertType;

/*** 
 * [Class holding the functions that play sounds]
 * 
 ***/

public final class AlertSounds {

    
    /**
     * Empty body; no state is reset.
     */
    public static void reset() {

    }


    public static void playInfo() {
  
        AlertType.INFO.playSound(Start.display);
        
    }

    public static void playAlert(int type) {

       // Sound plays only when not hidden and settings[0] is 1.
       if(!Game.hidden&&Game.settings[0]==1) {
       
          // Any type other than 0, 1, 16, 17 or 18 plays nothing.
          if((type!=17 && type !=18)) {
              
                  if(type==0) {
                      AlertType.ALARM.playSound(Start.display);
                  } else if(type==1) {
                      AlertType.ERROR.playSound(Start.display);
                  } else if(type==16) {
                       AlertType.WARNING.playSound(Start.display);
                  }
}else playInfo();
          
                  
                  }
    }


}
