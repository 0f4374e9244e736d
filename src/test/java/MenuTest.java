/*
 * Drives the menus by keys, pointer taps and soft-key commands, and checks the screen codes,
 * selection and item arrays they leave. Before each test, up to three BACK presses return to
 * screen 40 and the menu is rebuilt with settings[4] cleared, so each test starts at selection 1.
 * Tests that start a match leave it with BACK, DOWN, SELECT and wait for Game.inGame to clear, and
 * tests that change names or settings put them back, since every class shares one game.
 */
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest extends GameTestBase {

    /**
     * choose compares these against the selected item's text.
     */
    static final String RECORDS = "\u6392\u884c\u699c", HELP = "\u5173\u4e8e", OPTIONS = "\u8bf4\u660e", EXIT = "\u9000\u51fa";

    @Before
    public void atMainMenu() throws Exception {
        // Stops as soon as screen 40 shows, so a test that already ended there sends no BACK.
        for (int i = 0; i < 3 && screen() != 40; i++) {
            key(BACK);
        }
        waitFor(() -> screen() == 40, 5000);
        // With settings[4] at 0, showMainMenu selects index 1; the first test shows that a value
        // of 17 selects index 0 instead.
        Game.settings[4] = 0;
        Game.showMainMenu();
    }

    /**
     * Relies on DOWN wrapping from the last entry to the top, so a label anywhere in the menu is
     * reached; a label that is absent loops without end.
     */
    static void choose(String label) {
        while (!label().equals(label)) {
            key(DOWN);
        }
    }

    @Test
    public void mainMenuMovesPastTheHiddenContinueAndSelects() {
        // Index 0 is skipped while settings[4] is 0: UP from 1 wraps to the last index, 5, and
        // DOWN from 5 comes back to 1.
        assertEquals(1, selected());
        key(UP);
        assertEquals(5, selected());
        key(DOWN);
        assertEquals(1, selected());
        key(DOWN);
        // Index 2 opens screen 35, and BACK returns to 40.
        key(SELECT);
        assertEquals(35, screen());
        key(BACK);
        assertEquals(40, screen());
        // A non-zero settings[4] makes index 0 reachable and selected.
        Game.settings[4] = 17;
        Game.showMainMenu();
        assertEquals(0, selected());
    }

    @Test
    public void softKeysSelectAndGoBack() {
        // Each row gives a menu index, the screen that ok opens from it, and the screen that back
        // returns to.
        int[][] paths = {{1, 30, 40}, {4, 31, 40}, {2, 35, 40}, {3, 37, 40}};
        for (int[] p : paths) {
            while (selected() != p[0]) {
                key(DOWN);
            }
            ok();
            assertEquals(p[1], screen());
            back();
            assertEquals(p[2], screen());
        }
        choose(RECORDS);
        // The second ok opens the selected entry of the list on 35 as table screen 36; back goes
        // one level up to 35.
        ok();
        ok();
        assertEquals(36, screen());
        back();
        assertEquals(35, screen());
        back();
        choose(OPTIONS);
        ok();
        ok();
        assertEquals(38, screen());
        back();
        assertEquals(37, screen());
        back();
        choose("\u65b0\u6e38\u620f");
        ok();
        // Modes 0, 1 and 2 open screens 53, 51 and 50, and back from each returns to 30.
        for (int mode = 0; mode < 3; mode++) {
            while (selected() != mode) {
                key(DOWN);
            }
            ok();
            assertEquals(new int[]{53, 51, 50}[mode], screen());
            back();
            assertEquals(30, screen());
        }
        // Mode 1 needs a second ok to go on from 51 to 52.
        while (selected() != 1) {
            key(DOWN);
        }
        ok();
        ok();
        assertEquals(52, screen());
        back();
        assertEquals(30, screen());
        back();
        assertEquals(40, screen());
    }

    @Test
    public void newGameLeadsToEachMode() throws Exception {
        // Two SELECTs from the main menu reach mode 0's screen 53. BACK and DOWN then lead to mode
        // 1, whose 51 goes on to 52.
        choose("\u65b0\u6e38\u620f");
        key(SELECT);
        key(SELECT);
        assertEquals(53, screen());
        key(BACK);
        key(DOWN);
        key(SELECT);
        assertEquals(51, screen());
        key(SELECT);
        assertEquals(52, screen());
        key(BACK);
        key(BACK);
        key(DOWN);
        key(SELECT);
        assertEquals(50, screen());
        // From 50, SELECT goes straight into the engine on event 16 with one player and autoPlay
        // set, with no player-count step.
        key(SELECT);
        waitFor(() -> Game.engineActive, 5000);
        assertEquals(16, screen());
        assertTrue(SwimGame.autoPlay);
        assertEquals(1, SwimGame.playerCount);
        // BACK, DOWN, SELECT leaves the match; waiting until inGame is false keeps the next test
        // out of a closing game.
        key(BACK);
        key(DOWN);
        key(SELECT);
        waitFor(() -> screen() == 40 && !Game.inGame, 5000);
    }

    @Test
    public void eventChoiceMovesByArrowsAndPointer() {
        // Reaches the event grid through mode 1; the medal sprites and frame must be loaded by
        // then.
        choose("\u65b0\u6e38\u620f");
        key(SELECT);
        key(DOWN);
        key(SELECT);
        assertNotNull(SwimGame.medalSprites);
        assertNotNull(SwimGame.medalFrame);
        key(RIGHT);
        assertEquals(1, field("column"));
        key(DOWN);
        assertEquals(1, field("row"));
        key(LEFT);
        assertEquals(0, field("column"));
        // The tap picks column 1, row 0 whatever the arrows chose, and SELECT stores 17 as
        // nextScreen and moves to 52.
        pointer(180, 60);
        assertEquals(1, field("column"));
        assertEquals(0, field("row"));
        key(SELECT);
        assertEquals(17, field("nextScreen"));
        assertEquals(52, screen());
        // Three BACKs climb out to the main menu.
        key(BACK);
        key(BACK);
        key(BACK);
    }

    @Test
    public void namesAreCountedTypedDeletedAndHandedToTheEngine() throws Exception {
        choose("\u65b0\u6e38\u620f");
        key(SELECT);
        key(DOWN);
        key(SELECT);
        pointer(60, 60);
        key(SELECT);
        // pageCount is forced to 1 so the arrows can be checked: RIGHT, RIGHT, LEFT leaves 2.
        game.pageCount = 1;
        key(DOWN);
        key(RIGHT);
        key(RIGHT);
        key(LEFT);
        assertEquals(2, game.pageCount);
        // Taps at (200, 90) and then (20, 90) also leave the count at 2.
        pointer(200, 90);
        pointer(20, 90);
        assertEquals(2, game.pageCount);
        key(DOWN);
        key(SELECT);
        // Code 50 pressed twice gives "b"; code 51 adds a character that back() removes, so SELECT
        // stores "b". A second edit adds 52 and gives "bg".
        key(50);
        key(50);
        key(51);
        back();
        key(SELECT);
        assertEquals("b", Game.playerNames[0]);
        key(SELECT);
        key(52);
        key(DOWN);
        assertEquals("bg", Game.playerNames[0]);
        // After DOWN ends the edit, the secondary command carries this label and commands are
        // active again.
        assertEquals("\u8fd4\u56de", ((Command) field("secondaryCommand")).getLabel());
        assertTrue((Boolean) field("commandsActive"));
        key(UP);
        key(UP);
        // Two UPs return to the start item; SELECT starts the match with two players and the
        // edited first name passed to the engine.
        key(SELECT);
        waitFor(() -> Game.engineActive, 5000);
        assertEquals(2, SwimGame.playerCount);
        assertEquals("bg", SwimGame.playerNames[0]);
        key(BACK);
        key(DOWN);
        key(SELECT);
        waitFor(() -> screen() == 40 && !Game.inGame, 5000);
        // Restores the default, which RecordsContinueTest expects in its first row.
        Game.playerNames[0] = "Playman1";
    }

    /**
     * 7 shifted left 29 bits, plus one, is 3758096385: odd and above Integer.MAX_VALUE
     * (2147483647). It is shifted left 9 bits more to form the argument, and the result is
     * expected to end with a space.
     */
    @Test
    public void theNameCursorBlinksPastTheIntRangeOfHalfSeconds() {
        // late 2030: an odd count of half seconds that no longer fits in an int
        assertTrue(Game.buildNameDisplay((7L << 29 | 1) << 9, true).endsWith(" "));
    }

    @Test
    public void recordsMenuOpensEachTable() {
        // Each of five levels opens screen 36 with levelChoice equal to its index and 40 items,
        // ten rows of four cells; BACK returns to 35 with that index still selected.
        choose(RECORDS);
        key(SELECT);
        for (int level = 0; level < 5; level++) {
            while (selected() != level) {
                key(DOWN);
            }
            key(SELECT);
            assertEquals(36, screen());
            assertEquals(level, field("levelChoice"));
            assertEquals(40, items().length);
            key(BACK);
            assertEquals(35, screen());
            assertEquals(level, selected());
        }
        key(BACK);
    }

    @Test
    public void helpAndOptionPagesTurn() {
        // HELP shows the helpItems array itself, checked by identity. Under OPTIONS, DOWN or a tap
        // at (220, 220) turns one page forward and a tap at (220, 20) one page back.
        choose(HELP);
        key(SELECT);
        assertSame(Game.helpItems, items());
        key(BACK);
        choose(OPTIONS);
        key(SELECT);
        key(SELECT);
        assertSame(Game.helpPages[0], items());
        key(DOWN);
        assertSame(Game.helpPages[1], items());
        pointer(220, 220);
        assertSame(Game.helpPages[2], items());
        pointer(220, 20);
        assertSame(Game.helpPages[1], items());
        key(BACK);
        // From the list that BACK returns to, three DOWNs reach the entry whose page is
        // helpPages[5].
        key(DOWN);
        key(DOWN);
        key(DOWN);
        key(SELECT);
        assertSame(Game.helpPages[5], items());
        key(BACK);
        key(BACK);
    }

    @Test
    public void exitAsksAndNoReturnsToTheMenu() {
        // The question on 34 holds two items; the second returns to 40 with index 5 still
        // selected.
        choose(EXIT);
        key(SELECT);
        assertEquals(34, screen());
        assertArrayEquals(new String[]{"\u662f", "\u5426"}, items());
        key(DOWN);
        key(SELECT);
        assertEquals(40, screen());
        assertEquals(5, selected());
        // BACK on the main menu opens the question too, and the secondary command closes it.
        key(BACK);
        assertEquals(34, screen());
        back();
        assertEquals(40, screen());
    }

    @Test
    public void settingsAndNamesAreSavedAndReadBack() throws Exception {
        // Saves changed values, spoils them in memory and reloads through the private
        // loadSettings, so the asserted values can only come from what was saved. The defaults are
        // then saved again for the other tests.
        Game.playerNames[3] = "zed";
        Game.settings[1] = 0;
        Game.saveSettings();
        Game.playerNames[3] = "Playman4";
        Game.settings[1] = 1;
        call("loadSettings");
        assertEquals("zed", Game.playerNames[3]);
        assertEquals(0, Game.settings[1]);
        assertFalse(Game.readRecord("playman2").length == 0);
        Game.playerNames[3] = "Playman4";
        Game.settings[1] = 1;
        Game.saveSettings();
    }
}
