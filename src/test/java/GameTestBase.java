import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/* Starts the MIDlet once, headless, as MicroEmulator does, and drives Game through its own handlers. */
public abstract class GameTestBase {

    static Game game;
    static boolean reachedMainMenu;

    @BeforeClass
    public static void startMidlet() throws Exception {
        if (game != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        SwimGame.frameDelay = 1;
        Headless.main(new String[]{"--appclassloader", "system", "Start"});
        game = (Game) Start.cvs;
        waitFor(() -> screen() == 40, 20000);
        reachedMainMenu = true;
    }

    static Object field(String name) {
        try {
            Field f = Game.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(game);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void setField(String name, Object value) {
        try {
            Field f = Game.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(game, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int screen() {
        return (Integer) field("screen");
    }

    static void key(int k) {
        game.keyPressed(k);
        game.keyReleased(k);
    }

    static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }
}
