/*
 * Plays events 16 and 17 through the menus, with play pressing keys, and checks scoring, turn
 * order, the practice retry, pausing on hideNotify and four trig table entries. Each match ends
 * back on the main menu, or leaves the records table first, so the next test can start a new game.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/* Events 16 (swimming) and 17 (diving), played through Game and the engine. */
public class SwimDiveTest extends GameTestBase {

    @Test
    public void swimPracticeIsPlayedToItsEndAndScoredByItsTime() throws Exception {
        newGame(PRACTICE, 16, 1);
        play(() -> screen() == 40 && !Game.inGame);
        int time = SwimGame.playerScoresA[0];
        // The score is (97000 - time) / 200 in integer division: a time of 40000 scores 285.
        assertTrue(time > 20000);
        assertEquals((97000 - time) / 200, SwimGame.playerScoresB[0]);
    }

    @Test
    public void swimCompetitionOfTwoEndsInTheRecords() throws Exception {
        newGame(SINGLE, 16, 2);
        play(() -> screen() == 36);
        String[] rows = items();
        // Both players show in cells 1 and 5, rows 0 and 1, in either order; row 0 holds the
        // higher score and the NEW mark.
        List<String> names = Arrays.asList(rows[1], rows[5]);
        assertTrue(names.contains("Playman1") && names.contains("Playman2"));
        assertEquals("NEW", rows[3]);
        assertEquals("" + Math.max(SwimGame.playerScoresB[0], SwimGame.playerScoresB[1]), rows[2]);
        leaveRecords();
        waitFor(() -> screen() == 40, 5000);
    }

    @Test
    public void divesFollowTheScenesOrderWithMarksFromZeroToTen() throws Exception {
        List<String> order = new ArrayList<String>();
        newGame(SINGLE, 17, 2);
        // The stop condition also records: it logs each player/turn pair the first time phase 23
        // shows it, and on phase 25 checks that each jumpD mark is from 0 to 100.
        play(() -> {
            if (SwimGame.phase == 23 && !order.contains(SwimGame.currentPlayer + "/" + SwimGame.turnIndex)) {
                order.add(SwimGame.currentPlayer + "/" + SwimGame.turnIndex);
            }
            if (SwimGame.phase == 25) {
                for (int mark : SwimGame.jumpD) {
                    assertTrue(mark >= 0 && mark <= 100);
                }
            }
            return screen() == 36;
        });
        // Turns go in pairs: player 0 takes turns 0 and 1, then player 1 the same, then turns 2
        // and 3 follow in that order.
        assertArrayEquals(new String[]{"0/0", "0/1", "1/0", "1/1", "0/2", "0/3", "1/2", "1/3"}, order.toArray());
        for (int p = 0; p < 2; p++) {
            // Integer math: a playerScoresA of 400 gives 400 * 5 / 40 = 50.
            assertEquals(SwimGame.playerScoresA[p] * 5 / 40, SwimGame.playerScoresB[p]);
        }
        leaveRecords();
        waitFor(() -> screen() == 40, 5000);
    }

    @Test
    public void divePracticeRetriesTheTurnOrQuits() throws Exception {
        newGame(PRACTICE, 17, 1);
        // Practice stops on screen 39 with the engine off and two choices. The first restarts from
        // phase 22, turn 0, with the score cleared; DOWN then SELECT leaves for the main menu.
        play(() -> screen() == 39 && !Game.engineActive);
        assertArrayEquals(new String[]{"\u91cd\u8bd5", "\u4e3b\u83dc\u5355"}, items());
        key(SELECT);
        waitFor(() -> Game.engineActive && !SwimGame.stopped, 5000);
        assertEquals(22, SwimGame.phase);
        assertEquals(0, SwimGame.turnIndex);
        assertEquals(0, SwimGame.playerScoresA[0]);
        play(() -> screen() == 39 && !Game.engineActive);
        key(DOWN);
        key(SELECT);
        waitFor(() -> screen() == 40 && !Game.inGame, 5000);
    }

    @Test
    public void pauseStopsTheClockResumesAndQuits() throws Exception {
        newGame(PRACTICE, 16, 1);
        play(() -> SwimGame.phase == 13);
        // The Canvas hideNotify callback, run on the event thread, must switch to screen 32 and
        // hold gameTime still, checked over 100 ms.
        onEventThread(() -> game.hideNotify());
        assertEquals(32, screen());
        int time = SwimGame.gameTime;
        Thread.sleep(100);
        assertEquals(time, SwimGame.gameTime);
        // SELECT resumes and the clock moves again; BACK pauses once more, and DOWN, SELECT quits.
        // A practice leaves settings[4] at 0, so no continue is kept.
        key(SELECT);
        waitFor(() -> SwimGame.gameTime > time, 5000);
        key(BACK);
        assertEquals(32, screen());
        key(DOWN);
        key(SELECT);
        waitFor(() -> screen() == 40 && !Game.inGame, 5000);
        assertEquals(0, Game.settings[4]);
    }

    @Test
    public void theTablesHoldTheSineAndTheCosineOfTheirNames() {
        // The values are 16.16 fixed point, with 65536 for 1, indexed by whole degrees: sin 90 and
        // cos 0 are 65536 and cos 180 is -65536.
        assertEquals(0, TrigTables.sinTable[0]);
        assertEquals(65536, TrigTables.sinTable[90]);
        assertEquals(65536, TrigTables.cosTable[0]);
        assertEquals(-65536, TrigTables.cosTable[180]);
    }
}
