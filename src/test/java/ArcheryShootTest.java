/*
 * JUnit tests for events 18 and 19 and for the full competition of four events plus the overall
 * standings. Most start a game with newGame and run it with play until a screen number is reached,
 * reading SwimGame's static fields along the way to check the order of shots and rounds and the
 * scores. Two tests prepare SwimGame's fields by hand and call one ArcheryScene step, and one
 * draws a Sprite into an image and reads pixels back.
 */
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/* Events 18 (archery) and 19 (shooting) and the full competition. */
public class ArcheryShootTest extends GameTestBase {

    @Test
    public void archersShootFiveArrowsEachInTurn() throws Exception {
        List<String> arrows = new ArrayList<String>();
        newGame(SINGLE, 18, 2);
        play(() -> {
            // Each player/shot pair is logged once, the first time phase 35 is seen with no record
            // pending; the expected list shows shotsFired counting 1 to 5 for player 0, then for
            // player 1.
            if (SwimGame.phase == 35 && !SwimGame.recordPending && !arrows.contains(SwimGame.currentPlayer + "/" + SwimGame.shotsFired)) {
                arrows.add(SwimGame.currentPlayer + "/" + SwimGame.shotsFired);
            }
            return screen() == 36;
        });
        assertArrayEquals(new String[]{"0/1", "0/2", "0/3", "0/4", "0/5", "1/1", "1/2", "1/3", "1/4", "1/5"}, arrows.toArray());
        for (int p = 0; p < 2; p++) {
            // The final mark is half the raw score, rounded down by integer division.
            assertEquals(SwimGame.playerScoresA[p] * 5 / 10, SwimGame.playerScoresB[p]);
        }
        leaveRecords();
        waitFor(() -> screen() == 40, 5000);
    }

    @Test
    public void archeryPracticeEndsBackInTheMenu() throws Exception {
        newGame(PRACTICE, 18, 1);
        play(() -> screen() == 40 && !Game.inGame);
        assertEquals(SwimGame.playerScoresA[0] / 2, SwimGame.playerScoresB[0]);
    }

    @Test
    public void shootersPlayThreeRoundsEachInTurn() throws Exception {
        List<String> rounds = new ArrayList<String>();
        newGame(SINGLE, 19, 2);
        play(() -> {
            // Logs each player/turn pair on first reaching phase 45: three rounds for player 0,
            // then three for player 1.
            if (SwimGame.phase == 45 && !rounds.contains(SwimGame.currentPlayer + "/" + SwimGame.turnIndex)) {
                rounds.add(SwimGame.currentPlayer + "/" + SwimGame.turnIndex);
            }
            return screen() == 36;
        });
        assertArrayEquals(new String[]{"0/1", "0/2", "0/3", "1/1", "1/2", "1/3"}, rounds.toArray());
        assertTrue(SwimGame.playerScoresB[0] > 0 || SwimGame.playerScoresB[1] > 0);
        leaveRecords();
        waitFor(() -> screen() == 40, 5000);
    }

    @Test
    public void shootingPracticeEndsInTheRetryMenu() throws Exception {
        newGame(PRACTICE, 19, 1);
        play(() -> screen() == 39 && !Game.engineActive);
        key(DOWN);
        key(SELECT);
        waitFor(() -> screen() == 40 && !Game.inGame, 5000);
    }

    @Test
    public void fullCompetitionAddsUpTheFourEvents() throws Exception {
        int[] sums = new int[2];
        List<Integer> levels = new ArrayList<Integer>();
        newGame(FULL, 16, 2);
        // Five records screens: one per event and one for the overall standings, each read as
        // levelChoice.
        while (levels.size() < 5) {
            play(() -> screen() == 36);
            levels.add((Integer) field("levelChoice"));
            // Only the four event scores are summed; the fifth pass is the overall standings.
            if (levels.size() < 5) {
                sums[0] += SwimGame.playerScoresB[0];
                sums[1] += SwimGame.playerScoresB[1];
            }
            leaveRecords();
        }
        assertEquals("[0, 1, 2, 3, 4]", levels.toString());
        assertEquals(sums[0], SwimGame.playerTotals[0]);
        assertEquals(sums[1], SwimGame.playerTotals[1]);
        String[] overall = SwimGame.getLevelItems(4);
        // Index 2 is row 0's score in getLevelItems' four-per-row layout, so the larger total is
        // expected to head the overall table.
        assertEquals("" + Math.max(sums[0], sums[1]), overall[2]);
        waitFor(() -> screen() == 40, 5000);
    }

    @Test
    public void arrowsAreMarkedByTheirDistanceFromTheCentre() {
        SwimGame.jumpA = new int[5];
        SwimGame.jumpB = new int[5];
        SwimGame.jumpC = new int[5];
        SwimGame.jumpD = new int[5];
        SwimGame.currentPlayer = 0;
        SwimGame.shotsFired = 0;
        // Each shot is {x, y, expected mark}, its offsets shifted left by 16 into windX and windY:
        // the centre scores 100, 20 across 70, 10 vertically 92 and 60 across 0.
        int[][] shots = {{0, 0, 100}, {20, 0, 70}, {0, -10, 92}, {60, 0, 0}};
        for (int[] shot : shots) {
            SwimGame.windX = shot[0] << 16;
            SwimGame.windY = shot[1] << 16;
            ArcheryScene.recordArrow();
            // recordArrow advances shotsFired, so this shot's mark sits one index back.
            assertEquals(shot[2], SwimGame.jumpD[SwimGame.shotsFired - 1]);
        }
    }

    @Test
    public void targetsAreHitOnlyInsideTheSight() {
        ArcheryScene.initMatch();
        SwimGame.phase = 44;
        SwimGame.gameTime = 1000;
        SwimGame.stepStart = 1000;
        SwimGame.bufferReady = false;
        SwimGame.currentPlayer = 0;
        SwimGame.playerScoresA[0] = 0;
        SwimGame.shotsFired = 3;
        SwimGame.targetAX = 60;
        SwimGame.targetAY = 120;
        // Against target A at (60, 120), only the shot at x 58 is near enough to hit; 100 and 45
        // miss, and the single hit scores 10.
        int[] xs = {58, 100, 45};
        for (int i = 0; i < 3; i++) {
            SwimGame.jumpA[i] = xs[i];
            SwimGame.jumpB[i] = 120;
        }
        SwimGame.stepIndex = 2;
        SwimGame.prevTickB = 1000;
        SwimGame.releasePending = true;
        SwimGame.pointScored = false;
        ArcheryScene.updateMatch();
        assertTrue(SwimGame.hitTimes[0] != 0);
        assertEquals(0, SwimGame.hitTimes[1]);
        assertEquals(0, SwimGame.hitTimes[2]);
        assertEquals(10, SwimGame.playerScoresA[0]);
    }

    @Test
    public void aStripClipsEachFrameToItsOwnCell() {
        Image sheet = Image.createImage(60, 20);
        Graphics s = sheet.getGraphics();
        s.setColor(0xff0000);
        s.fillRect(0, 0, 60, 20);
        Image saved = Sprite.frames[23];
        // The red sheet is put in image slot 23 only for this draw and the old image is put back.
        Sprite.frames[23] = sheet;
        Image screen = Image.createImage(240, 240);
        new Sprite(6, 10, 32, 0, true, 2, 23).draw(screen.getGraphics(), 20, 20, 20);
        Sprite.frames[23] = saved;
        int[] pixel = new int[1];
        // (25, 25) lies inside the drawn cell and shows red; (25, 35), 15 pixels below the draw
        // point and past the 10-pixel height, keeps the new image's white.
        screen.getRGB(pixel, 0, 1, 25, 25, 1, 1);
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        screen.getRGB(pixel, 0, 1, 25, 35, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);
    }
}
