/*
 * Starts the Start MIDlet once in a headless emulator, keeps its canvas as the static game, and
 * lets tests read Game's private fields and call its handlers by reflection. Input goes through
 * onEventThread, which queues each handler with callSerially and blocks until it has run, so a
 * test sees the result as soon as a key call returns. newGame walks the menus into a match, play
 * answers each engine phase with key presses until a condition holds, and waitFor polls any
 * condition against a deadline. startMidlet returns at once when game is already set, so test
 * classes run in one JVM share one started MIDlet and all its static state.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/* Starts the MIDlet once, headless, as MicroEmulator does, and drives Game through its own handlers. */
public abstract class GameTestBase {

    /**
     * Codes passed straight to Game's keyPressed and keyReleased; the arrows and the two soft keys
     * are negative, unlike the digit codes 50 to 56 that play and aim send.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -20, BACK = -21;
    /**
     * Positions on the mode screen: newGame presses DOWN this many times before SELECT, so
     * PRACTICE takes two presses.
     */
    static final int FULL = 0, SINGLE = 1, PRACTICE = 2;

    /**
     * The Start MIDlet's canvas, set by startMidlet and used as the target of every reflective
     * helper.
     */
    static Game game;
    /**
     * Set only after some start reached screen 40; StartTest checks it.
     */
    static boolean reachedMainMenu;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // A later class in the same JVM reuses the running MIDlet instead of starting another.
        if (game != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        // Set before Headless.main so the started game already sees the value.
        SwimGame.frameDelay = 1;
        // MicroEmulator 2.0.4 looks images up through Class.class while no MIDlet is current, and each
        // start destroys the last one's context, so any start's game thread may fail on /load0 and end.
        for (int attempt = 1; ; attempt++) {
            // With the system class loader the emulator loads Start through the same loader as the
            // tests, so the statics read here, such as Start.canvas, belong to the running MIDlet.
            Headless.main(new String[]{"--appclassloader", "system", "Start"});
            game = (Game) Start.canvas;
            // The thread is taken before the wait so that its end can stop the wait early instead
            // of running out the full 30 seconds.
            Thread thread = (Thread) field("gameThread");
            try {
                waitFor(() -> screen() == 40 || !thread.isAlive(), 30000);
            } catch (AssertionError e) {
                // still loading after the full wait: start again
            }
            // A start whose thread ended, or that was still loading, falls through to another
            // start.
            if (screen() == 40) {
                break;
            }
            // Fails once the fifth start misses screen 40: attempt 5 makes attempt < 5 false.
            assertTrue("no start of five reached the main menu", attempt < 5);
        }
        reachedMainMenu = true;
    }

    /**
     * Field.get ignores its argument for static fields, so static Game fields can be read here
     * too. Any reflective failure, such as a misspelt name, becomes an unchecked RuntimeException,
     * so tests need not declare it.
     */
    static Object field(String name) {
        try {
            Field f = Game.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(game);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Invokes a no-argument Game method by name, private ones included; failures are wrapped as in
     * field.
     */
    static void call(String name) {
        try {
            Method m = Game.class.getDeclaredMethod(name);
            m.setAccessible(true);
            m.invoke(game);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int screen() {
        return (Integer) field("screen");
    }

    static int selected() {
        return (Integer) field("selectedIndex");
    }

    static String[] items() {
        return (String[]) field("menuItems");
    }

    /**
     * Throws if selectedIndex is outside menuItems, since it indexes the live array directly.
     */
    static String label() {
        return items()[selected()];
    }

    /* runs a handler on the emulator's event thread, as the emulator calls it, and waits for it */
    static void onEventThread(Runnable handler) {
        // The latch lets the test thread block until the queued handler has finished.
        CountDownLatch done = new CountDownLatch(1);
        Start.display.callSerially(() -> {
            try {
                handler.run();
            } finally {
                done.countDown();
            }
        });
        try {
            // await returns false after ten seconds, which fails the test with this message.
            assertTrue("event thread stuck", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Press and release run back to back in one queued task.
     */
    static void key(int k) {
        onEventThread(() -> {
            game.keyPressed(k);
            game.keyReleased(k);
        });
    }

    /**
     * hold and release split a press so that a key can stay down across several play steps, as aim
     * needs.
     */
    static void hold(int k) {
        onEventThread(() -> game.keyPressed(k));
    }

    static void release(int k) {
        onEventThread(() -> game.keyReleased(k));
    }

    /**
     * A tap: press and release at the same canvas point.
     */
    static void pointer(int x, int y) {
        onEventThread(() -> {
            game.pointerPressed(x, y);
            game.pointerReleased(x, y);
        });
    }

    /* the soft keys, through Game's Commands */
    static void ok() {
        // Delivers the okCommand object read from Game, with game as the displayable, as a
        // soft-key press would.
        onEventThread(() -> game.commandAction((Command) field("okCommand"), game));
    }

    static void back() {
        onEventThread(() -> game.commandAction((Command) field("secondaryCommand"), game));
    }

    /**
     * Polls every millisecond; on the deadline the assertion fails with the current screen and
     * engine phase in its message, so a hang shows where it stopped.
     */
    static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out in screen " + screen() + ", phase " + SwimGame.phase, System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }

    /* From the main menu: a new game of the mode, the event (16 to 19) and so many players. */
    static void newGame(int mode, int event, int players) throws Exception {
        // Begins only once the main menu shows, then finds the entry by its text rather than by
        // its index.
        waitFor(() -> screen() == 40, 5000);
        while (!label().equals("\u65b0\u6e38\u620f")) {
            key(DOWN);
        }
        key(SELECT);
        for (int i = 0; i < mode; i++) {
            key(DOWN);
        }
        key(SELECT);
        if (mode != FULL) {
            // Taps the centre of a cell in a two-column grid of 120-pixel cells: event 17 gives
            // (180, 60) and event 18 gives (60, 180).
            pointer(60 + (event - 16) % 2 * 120, 60 + (event - 16) / 2 * 120);
            key(SELECT);
        }
        // Practice has no player-count step. Otherwise DOWN reaches the count, RIGHT raises
        // pageCount until it equals players, and UP goes back before SELECT.
        if (mode != PRACTICE) {
            key(DOWN);
            while (game.pageCount != players) {
                key(RIGHT);
            }
            key(UP);
            key(SELECT);
        }
        // The match has started once the engine reports active.
        waitFor(() -> Game.engineActive, 5000);
    }

    /* Plays as a player would, by the phase on screen, until the condition holds. */
    static void play(BooleanSupplier until) throws Exception {
        // A whole match gets three minutes of wall-clock time.
        long end = System.currentTimeMillis() + 180000;
        int tick = 0;
        while (!until.getAsBoolean()) {
            assertTrue("timed out in screen " + screen() + ", phase " + SwimGame.phase, System.currentTimeMillis() < end);
            Thread.sleep(1);
            // Nothing is sent while the engine is off or a key is still pending, so presses never
            // pile up; tick counts only the steps that may press.
            if (!Game.engineActive || SwimGame.pendingKey != -1) {
                continue;
            }
            tick++;
            switch (SwimGame.phase) {
                // 53 is MIDP's KEY_NUM5 code, pressed on every step of these phases.
                case 12: case 32: case 42:
                    key(53);
                    break;
                case 13:
                    if (SwimGame.roundActive && SwimGame.phaseTime <= SwimGame.startTime) {
                        key(52);
                    }
                    break;
                case 14: case 43: case 44:
                    // Alternates KEY_NUM4 and KEY_NUM6: even ticks press 52, odd ticks 54.
                    key(tick % 2 == 0 ? 52 : 54);
                    break;
                // Each of phases 22 to 24 presses KEY_NUM5 only when one engine value reaches its
                // mark: liftY at 85 or more, windY below 10, or bonusStep exactly 4.
                case 22:
                    if (SwimGame.liftY >= 85) {
                        key(53);
                    }
                    break;
                case 23:
                    if (SwimGame.windY < 10) {
                        key(53);
                    }
                    break;
                case 24:
                    if (SwimGame.bonusStep == 4) {
                        key(53);
                    }
                    break;
                case 33:
                    aim();
                    break;
                default:
                    break;
            }
        }
    }

    /* holds the keys against the drift and shoots near the centre */
    static void aim() {
        // The arithmetic shift keeps the top 16 bits with their sign, so 0x50000 gives 5 and
        // -0x50000 gives -5.
        int x = SwimGame.windX >> 16;
        int y = SwimGame.windY >> 16;
        release(0);
        // It shoots only when both axes are within 3. Otherwise each axis off by 4 or more holds a
        // key against its sign: for x = 6, y = 2 only KEY_NUM4 is held.
        if (Math.abs(x) < 4 && Math.abs(y) < 4) {
            key(53);
            return;
        }
        // Positive x holds 52 and negative x holds 54; positive y holds 50 and negative y holds
        // 56.
        if (x > 3) {
            hold(52);
        } else if (x < -3) {
            hold(54);
        }
        if (y > 3) {
            hold(50);
        } else if (y < -3) {
            hold(56);
        }
    }

    /* after the records table of a competition, a key goes on */
    static void leaveRecords() throws Exception {
        // SELECT is sent only after resumePending turns true on screen 36, so the key is not lost
        // before then.
        waitFor(() -> screen() == 36 && (Boolean) field("resumePending"), 5000);
        key(SELECT);
    }
}
