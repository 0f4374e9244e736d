/*
 * Plays built-in MIDP alert sounds on Start.display, mapping integer sound codes to an AlertType,
 * but only while AppSettings.isFallEnabled is false and alertEnabledFlags[0] equals 1.
 */
import javax.microedition.lcdui.AlertType;

public final class AlertSoundPlayer {
   public static void playInfoSound() {
      AlertType.INFO.playSound(Start.display);
   }

   public static void playAlertSound(int soundType) {
      if (!AppSettings.isFallEnabled && AppSettings.alertEnabledFlags[0] == 1) {
         // Codes 17 and 18 share the info sound; any code other than 0, 1, 16, 17 or 18 plays
         // nothing.
         if (soundType == 17 || soundType == 18) {
            playInfoSound();
         } else if (soundType == 0) {
            AlertType.ALARM.playSound(Start.display);
         } else if (soundType == 1) {
            AlertType.ERROR.playSound(Start.display);
         } else if (soundType == 16) {
            AlertType.WARNING.playSound(Start.display);
         }
      }
   }

   public static void noOp() {
   }
}
