/*
 * Checks how competition scores enter the ten-row table of each level and how a half-played
 * competition is kept in Game.settings for the hidden continue entry. Two tests play real matches
 * through the menus. The others set SwimGame statics directly, call addRecords, setMode and reset,
 * and put back the shared values they touch.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/* The records of every level, and a competition kept for "continue". */
public class RecordsContinueTest extends GameTestBase {

    @Test
    public void competitionResultsEnterTheRecordsAndOutliveTheMidlet() throws Exception {
        newGame(SINGLE, 16, 1);
        play(() -> screen() == 36);
        // Cloned because it is compared with the table after leaving it and reloading.
        String[] shown = items().clone();
        assertEquals("Playman1", shown[1]);
        // Row 0 holds the new entry: name, its playerScoresB value and the NEW mark in cells 1 to
        // 3.
        assertEquals("" + SwimGame.playerScoresB[0], shown[2]);
        assertEquals("NEW", shown[3]);
        leaveRecords();
        // Once the table is left, the stored rows no longer carry the NEW mark.
        assertEquals("", SwimGame.getLevelItems(0)[3]);
        // After the in-memory tables are emptied, initGame must bring back the same rows, so they
        // come from storage.
        SwimGame.recordNames = new String[5][10];
        SwimGame.recordScores = new int[5][10];
        Game.engine.initGame();
        shown[3] = "";
        assertArrayEquals(shown, SwimGame.getLevelItems(0));
        waitFor(() -> screen() == 40, 5000);
    }

    @Test
    public void aScoreEntersAtItsRankAndPushesTheLastOut() {
        // Level 2 is filled with scores from 100 down to 10 in steps of 10.
        for (int i = 0; i < 10; i++) {
            SwimGame.recordNames[2][i] = "r" + i;
            SwimGame.recordScores[2][i] = 100 - i * 10;
        }
        SwimGame.playerCount = 2;
        SwimGame.playerNames = new String[]{"x", "y"};
        // 55 ranks between 60 and 50, so it enters row 5, rows r5 to r8 move down one and r9 drops
        // out; 5 is below 10 and does not enter.
        assertEquals(2, SwimGame.addRecords(2, new int[]{55, 5}));
        String[] rows = SwimGame.getLevelItems(2);
        assertEquals("x", rows[5 * 4 + 1]);
        assertEquals("55", rows[5 * 4 + 2]);
        assertEquals("NEW", rows[5 * 4 + 3]);
        assertEquals("r5", rows[6 * 4 + 1]);
        assertEquals("r8", rows[9 * 4 + 1]);
        for (int i = 0; i < 10; i++) {
            assertFalse(rows[i * 4 + 1].equals("y"));
            assertEquals(i == 5 ? "NEW" : "", rows[i * 4 + 3]);
        }
        // Points the engine back at Game's name array, which the later tests use.
        SwimGame.playerNames = Game.playerNames;
    }

    @Test
    public void keepingSavesTheCompetitionAndContinueRestoresIt() {
        // With levelDone set, setMode(true) must keep the stage in settings[4], 1 in settings[3]
        // and the player count in settings[7].
        SwimGame.stage = 18;
        SwimGame.levelDone = true;
        SwimGame.playerCount = 3;
        SwimGame.playerTotals = new int[]{5, 6, 7, 0, 0, 0, 0, 0, 0, 0};
        SwimGame.setMode(true);
        assertEquals(18, Game.settings[4]);
        assertEquals(1, Game.settings[3]);
        assertEquals(3, Game.settings[7]);
        // The engine values are spoiled; with returning set, reset must bring back the count and
        // totals, turn autoPlay off and clear settings[4].
        SwimGame.playerTotals = new int[10];
        SwimGame.playerCount = 1;
        SwimGame.autoPlay = true;
        SwimGame.returning = true;
        SwimGame.reset();
        assertEquals(3, SwimGame.playerCount);
        assertFalse(SwimGame.autoPlay);
        assertArrayEquals(new int[]{5, 6, 7, 0, 0, 0, 0, 0, 0, 0}, SwimGame.playerTotals);
        assertEquals(0, Game.settings[4]);
        // Saved cleared so that later tests find no competition to continue.
        SwimGame.returning = false;
        SwimGame.levelDone = false;
        Game.saveSettings();
    }

    @Test
    public void aCompetitionQuitHalfwayContinuesAfterARestart() throws Exception {
        // Quitting the diving competition at phase 25 keeps 17 in settings[4] and selects index 0.
        // The settings and a name are spoiled in memory, yet SELECT continues with two players and
        // the saved second name. Finishing clears settings[4] and puts the selection back at 1.
        newGame(SINGLE, 17, 2);
        play(() -> SwimGame.phase == 25);
        key(BACK);
        key(DOWN);
        key(SELECT);
        waitFor(() -> screen() == 40 && !Game.inGame, 5000);
        assertEquals(17, Game.settings[4]);
        assertEquals(0, selected());
        Game.settings[4] = 0;
        Game.settings[7] = 1;
        Game.playerNames[1] = "other";
        key(SELECT);
        waitFor(() -> Game.engineActive, 5000);
        assertEquals(17, screen());
        assertEquals(2, SwimGame.playerCount);
        assertEquals("Playman2", SwimGame.playerNames[1]);
        play(() -> screen() == 36);
        assertEquals(0, Game.settings[4]);
        leaveRecords();
        waitFor(() -> screen() == 40, 5000);
        assertEquals(1, selected());
    }
}
