/*
 * Turns off Common's exitOnMIDletDestroy flag by reflection, opens the exit question from the main
 * menu with BACK and takes its first answer with SELECT. It then checks that gameThread is cleared
 * and waits up to five seconds for the bridge to report a MIDlet other than Start.midlet.
 */
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/* In a JVM of its own: yes on the exit question ends the MIDlet. */
public class ExitTest extends GameTestBase {

    @Test
    public void yesEndsTheMidlet() throws Exception {
        Field common = Class.forName("org.microemu.app.Common").getDeclaredField("instance");
        common.setAccessible(true);
        Field exit = common.getType().getDeclaredField("exitOnMIDletDestroy");
        exit.setAccessible(true);
        // Common keeps its single instance in a static field, so get(null) reads it and the flag
        // is written on that object.
        exit.set(common.get(null), false);
        key(BACK);
        assertEquals(34, screen());
        key(SELECT);
        assertNull(field("gameThread"));
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != Start.midlet, 5000);
    }
}
