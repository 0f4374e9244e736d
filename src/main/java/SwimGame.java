/*
 * Runs the event stages 16 to 19 and the overall standings stage 53 as a fixed-step game loop, and
 * keeps the records table. prepareStage resets the per-stage state and has ArcheryScene set up the
 * event; runStage then repeats the same frame steps: advance gameTime by FRAME, update the event,
 * act on the one key stored by keyPressed, apply a queued turn once its result has been shown long
 * enough, and end after the standings close. Turns are queued by startTurn or finishMatch and
 * applied later by applyTurn, so an event only states what comes next. All state is static and
 * shared with Game and ArcheryScene through the public fields. The records live in the record
 * "playman2r", read by initGame and rewritten in full by every addRecords.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/***
 * [Engine of the events: runs each stage frame by frame, turns and players,
 *  the scenery helpers, the standings and the records]
 *
 ***/

public class SwimGame {

    /**
     * Set by the constructor; runStage uses it to repaint and flush the screen each frame.
     */
    public static Game midlet;

    /* Graphics anchors */
    public static final int imgMain = Graphics.TOP | Graphics.LEFT;
    public static final int imgAlt = Graphics.TOP | Graphics.RIGHT;
    public static final int imgOverlay = Graphics.HCENTER | Graphics.VCENTER;
    public static final int imgWave = Graphics.HCENTER | Graphics.BOTTOM;
    public static final int imgSheet = Graphics.TOP | Graphics.LEFT;
    /**
     * Used with x = 120 so text is centred on the 240-pixel-wide screen.
     */
    public static final int textAnchor = Graphics.TOP | Graphics.HCENTER;

    /* measured by Game to size the menus and the records table */
    public static final String blankLine = "                                                  ";

    /* game time of one frame, and the real pause between two frames */
    public static final int FRAME = 80;
    /**
     * runStage sleeps this long after each frame, while gameTime always advances by FRAME, so
     * changing it alters real speed but not game timing.
     */
    public static int frameDelay = FRAME;

    /* how long a finished turn's result stays on screen, events 16 to 19 */
    public static final int[] displayTimes = new int[]{5000, 13600, 5500, 3000};

    /* four values a frame: width, height, x and y in the image */
    public static short[] sheetA = new short[]{
        30, 39, 0, 0, 30, 39, 30, 0, 30, 39, 60, 0, 30, 39, 90, 0,
        30, 39, 120, 0, 30, 39, 150, 0, 30, 39, 180, 0, 30, 39, 210, 0,
        30, 39, 240, 0, 30, 39, 270, 0, 30, 39, 300, 0, 30, 39, 330, 0,
        30, 39, 360, 0, 30, 39, 390, 0, 30, 39, 420, 0, 30, 39, 450, 0,
        30, 39, 480, 0, 30, 39, 510, 0, 30, 39, 540, 0, 30, 39, 570, 0,
        30, 39, 600, 0, 30, 39, 630, 0, 30, 39, 660, 0, 30, 39, 690, 0,
        30, 39, 720, 0, 30, 39, 750, 0
    };
    /**
     * Same layout as sheetA: 22 frames of 40 by 30 side by side along the top row, frame k at x =
     * 40 * k.
     */
    public static short[] sheetB = new short[]{
        40, 30, 0, 0, 40, 30, 40, 0, 40, 30, 80, 0, 40, 30, 120, 0,
        40, 30, 160, 0, 40, 30, 200, 0, 40, 30, 240, 0, 40, 30, 280, 0,
        40, 30, 320, 0, 40, 30, 360, 0, 40, 30, 400, 0, 40, 30, 440, 0,
        40, 30, 480, 0, 40, 30, 520, 0, 40, 30, 560, 0, 40, 30, 600, 0,
        40, 30, 640, 0, 40, 30, 680, 0, 40, 30, 720, 0, 40, 30, 760, 0,
        40, 30, 800, 0, 40, 30, 840, 0
    };
    /**
     * Ten frames of 19 by 19, frame k at x = 19 * k.
     */
    public static short[] sheetC = new short[]{
        19, 19, 0, 0, 19, 19, 19, 0, 19, 19, 38, 0, 19, 19, 57, 0,
        19, 19, 76, 0, 19, 19, 95, 0, 19, 19, 114, 0, 19, 19, 133, 0,
        19, 19, 152, 0, 19, 19, 171, 0
    };
    /**
     * Eight frames of 22 by 22, frame k at x = 22 * k.
     */
    public static short[] sheetD = new short[]{
        22, 22, 0, 0, 22, 22, 22, 0, 22, 22, 44, 0, 22, 22, 66, 0,
        22, 22, 88, 0, 22, 22, 110, 0, 22, 22, 132, 0, 22, 22, 154, 0
    };
    /**
     * Five frames of 62 by 12, each starting 3 pixels below the top of the image.
     */
    public static short[] sheetE = new short[]{
        62, 12, 0, 3, 62, 12, 62, 3, 62, 12, 124, 3, 62, 12, 186, 3,
        62, 12, 248, 3
    };
    /**
     * Eight frames of 8 by 16, frame k at x = 8 * k.
     */
    public static short[] sheetF = new short[]{
        8, 16, 0, 0, 8, 16, 8, 0, 8, 16, 16, 0, 8, 16, 24, 0,
        8, 16, 32, 0, 8, 16, 40, 0, 8, 16, 48, 0, 8, 16, 56, 0
    };

    /* five a step: pose, x, y, duration in 100 ms, frame; a pose of -1 ends a sequence */
    public static int[] sceneScript = new int[]{
        11, 0, 0, 5, 0,
        11, 0, 0, 2, 0,
        12, 6, -6, 1, 0,
        13, 14, -10, 1, 0,
        13, 22, -6, 1, 6,
        14, 30, 4, 1, 12,
        15, 36, 20, 1, 0,
        0, 40, 56, 2, 0,
        1, 44, 56, 2, 0,
        2, 48, 56, 2, 0,
        -1, 0, 0, 100, 0,
        -1, 0, 0, 100, 0,
        -1, 0, 0, 100, 0,
        13, 40, 56, 2, 0,
        14, 40, 56, 2, 6,
        15, 40, 56, 2, 12,
        -1, 0, 0, 100, 0,
        -1, 0, 0, 100, 0,
        12, 40, 56, 2, 0,
        3, 40, 56, 2, 0,
        -1, 0, 0, 100, 0
    };

    /* four a step: pose, x, y, frame (climbing out after a dive) */
    public static int[] stepTable = new int[]{
        13, 0, 0, 0,
        13, 2, -4, 0,
        12, 4, -8, 0,
        12, 6, -12, 0,
        12, 8, -16, 0,
        12, 10, -20, 0,
        12, 12, -24, 0,
        12, 14, -28, 0
    };

    /* a quarter circle of radius 20, x then y from its top */
    public static int[] circleX = new int[]{0, 2, 5, 7, 9, 11, 13, 15, 16, 18, 19, 19, 20, 20};
    /**
     * Entry k of circleX and circleY forms one point, from (0, 0) to (20, 20); e.g. k = 6 gives
     * (13, 5), and 13² + 15² = 394 is close to 20² about a centre 20 below the start.
     */
    public static int[] circleY = new int[]{0, 0, 1, 1, 2, 4, 5, 7, 9, 11, 13, 15, 18, 20};

    /* a dive's base mark by its turns, and what its entry angle adds */
    public static int[] speedTable = new int[]{40, 50, 60, 70};
    /**
     * Runs from -40 to 20 in steps of 5, so index 8 adds nothing and each step either side moves
     * the mark by 5.
     */
    public static int[] arcTable = new int[]{-40, -35, -30, -25, -20, -15, -10, -5, 0, 5, 10, 15, 20};

    public static String[] roundLabels = new String[]{"\u7b2c\u4e00", "\u7b2c\u4e8c", "\u7b2c\u4e09", "\u7b2c\u56db", "\u7b2c\u4e94"};

    /* flags that Game sets or reads */
    public static boolean autoPlay;
    public static boolean levelDone;
    public static boolean returning;
    public static boolean showStart;
    public static boolean redraw;
    public static boolean levelReady;
    public static boolean stopped;
    /**
     * At most 10, the size of every per-player array; reset forces 1 in autoPlay and restores the
     * saved count when returning.
     */
    public static int playerCount = 1;
    public static String[] playerNames;
    /**
     * Encoded as (stage - 15) * 10 + step: event 16 starts at 12, 17 at 22, 18 at 32 and 19 at 42,
     * and handleKey switches on these values.
     */
    public static int phase;
    /**
     * Set by prepareStage to the stage, or in autoPlay to the stage saved in Game.settings[4].
     */
    public static int gameMode;

    /* players and scores */
    public static int currentPlayer;
    public static int turnIndex;
    /**
     * One slot per player; prepareStage clears all ten, restartTurn only the current player's.
     */
    public static int[] playerScoresA = new int[10];
    public static int[] playerScoresB = new int[10];
    public static int[] playerRoundTotals = new int[10];
    /**
     * Sum of playerScoresB over the events played, added in finishEvent; setMode saves it to
     * settings 28 to 37 and reset restores it when returning.
     */
    public static int[] playerTotals = new int[10];
    public static boolean finalFlag;

    /* records: five levels of ten names and scores */
    public static String[][] recordNames = new String[5][10];
    /**
     * Parallel to recordNames; a null name marks an empty row, and addRecords keeps each level's
     * rows in descending score order.
     */
    public static int[][] recordScores = new int[5][10];
    /**
     * One entry per row, shared by all levels: the level whose row was just entered, or -1; it
     * moves with the rows when addRecords shifts them.
     */
    public static int[] scoreIsNew = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    /* the engine's own state */
    public static int stage;
    /**
     * Milliseconds of game time, advanced only while the engine runs; every stored time below is
     * compared against it, and prepareStage does not reset it.
     */
    public static int gameTime;
    /**
     * True when a player starts fresh: a new stage, a restart, or a turn applied without keep or
     * with turn 0.
     */
    public static boolean justEntered;
    /**
     * -1 means no key; keyPressed overwrites it, so only the last key pressed between two frames
     * is acted on.
     */
    public static int pendingKey = -1;
    /**
     * While this or matchPending is set, handleKey drops keys and runStage waits out displayTimes
     * before applyTurn.
     */
    public static boolean turnPending;
    public static boolean matchPending;
    public static boolean keepState;
    public static int nextTurn;
    public static int nextPlayer;
    public static int pendingTime;
    /**
     * 0 when no standings are shown; otherwise the gameTime at which finishEvent runs.
     */
    public static int standingsUntil;
    /**
     * Player indices in descending order of standingScores, built by showStandings.
     */
    public static int[] standings;
    public static int[] standingScores;
    public static boolean ended;
    /**
     * Returned by runStage: -1, or the level that finishEvent entered into the records.
     */
    public static int result;
    public static Random random = new Random();

    /* scenery */
    public static int scene;
    public static Image tileDark;
    public static Sprite waveSprite;
    public static Sprite[] medalSprites;
    public static Sprite medalFrame;

    /* sprites of the events */
    public static Sprite[] figures;
    public static Sprite[] rippleSprites;
    public static Sprite[] cloudSprites;
    public static Sprite[] iconSprites;
    public static Sprite[] bowSprites;
    public static Sprite[] chargeBars;
    public static Sprite[] archerSprites;
    public static Sprite[] scoreMarks;
    public static Sprite[] spriteSetA;
    public static Sprite[] spriteSetB;
    public static Sprite[] stands;
    public static Sprite[] targetSprites;
    public static Sprite groundTile;
    public static Sprite hillTile;
    public static Sprite birdSprite;
    public static Sprite bushSprite;
    public static Sprite fenceSprite;
    public static Sprite markSprite;
    public static Sprite startSign;
    public static Sprite signSprite;
    public static Sprite railSprite;
    public static Sprite poleSprite;
    public static Sprite archerBody;
    public static Sprite dotSprite;
    public static Sprite puffSprite;
    /**
     * finishStage sets these three to null so their memory can be reclaimed between stages.
     */
    public static Image cachedImage;
    public static Image offscreen;
    public static Graphics offGraphics;

    /* state of the events */
    public static boolean roundActive;
    public static boolean hasResult;
    public static boolean releasePending;
    public static boolean overdrawn;
    public static boolean newBest;
    public static boolean hideBanner;
    public static boolean mirrorView;
    public static boolean pointScored;
    public static boolean impacted;
    public static boolean bufferReady;
    public static boolean recordPending;
    public static boolean upHeld;
    public static boolean downHeld;
    public static boolean leftHeld;
    public static boolean rightHeld;
    /**
     * Every loop in this class declares its own local i, which hides this field inside those
     * loops.
     */
    public static int i;
    public static int loopIndex;
    public static int accum;
    public static int direction;
    public static int power;
    public static int prevTickA;
    public static int prevTickB;
    public static int lastTick;
    public static int lastPhase;
    public static int baseX;
    public static int startY;
    public static int roundStep;
    public static int horizonY;
    public static int stepIndex;
    public static int stepFrom;
    public static int stepStart;
    /**
     * In phase 13, the gameTime when the start comes: 2.5 to 4 seconds after the key that left
     * phase 12.
     */
    public static int startTime;
    public static int phaseTime;
    public static int stampTime;
    public static int timeBase;
    public static int elapsed;
    public static int markX;
    public static int markY;
    public static int aimX;
    public static int aimY;
    public static int anchorX;
    public static int anchorY;
    public static int skyX;
    public static int bgX;
    public static int scrollX;
    public static int camY;
    public static int liftY;
    /**
     * Phase 22 accepts KEY_NUM5 only once this reaches 85.
     */
    public static int driftY;
    public static int windX;
    public static int windY;
    public static int windVelX;
    public static int windVelY;
    public static int windStart;
    public static int gustX;
    public static int gustY;
    public static int registers;
    public static int arrowFrame;
    public static int arrowPose;
    public static int arrowDx;
    public static int arrowDy;
    public static int burst;
    public static int cycleIndex;
    public static int chargeIdx;
    public static int panelX;
    public static int panelY;
    public static int panelW;
    public static int panelH;
    public static int targetPathRate;
    public static int dispX;
    public static int dispY;
    public static int powerMeter;
    public static int prevPower;
    public static int shotsFired;
    public static int tier;
    public static int speedA;
    public static int angle;
    public static int figureIdx;
    public static int bowPose;
    /**
     * In phase 24, KEY_NUM5 moves this from 4 to 5 and does nothing at any other value.
     */
    public static int bonusStep;
    public static int baseScore;
    public static int frameCounter;
    public static int drawFlags;
    public static int zoomScale;
    public static int ringUnit;
    public static int ringDouble;
    public static int ringTriple;
    public static int ringQuad;
    public static int ringQuint;
    public static int rowOffset;
    public static int stateA;
    public static int stateB;
    public static int targetAX;
    public static int targetAY;
    public static int targetBX;
    public static int targetBY;
    public static int nearestA;
    public static int nearestB;
    public static int spawnDelay;
    public static int rampIndex;
    public static int[] jumpA;
    public static int[] jumpB;
    public static int[] jumpC;
    public static int[] jumpD;
    public static int[] sidesA;
    public static int[] sidesB;
    public static int[] ringSpeeds;
    public static int[] flightRates;
    public static int[] targetState;
    public static int[] hitTimes;
    public static int[] dragRates;
    public static int[] launchTimes;
    public static int[] targetStartX;
    public static int[] travelDir;
    public static int[] rampTable;

    /**
     * The Game is kept in a static field, so every SwimGame instance shares the last one passed.
     */
    public SwimGame(Game g) {
        midlet = g;
    }

    /* ---- start-up ---- */

    public void initGame() {
        // Seeded from the clock so each run plays differently.
        random = new Random(System.currentTimeMillis());
        try {
            // Reads 50 pairs of UTF name and int score, level by level, in the order addRecords
            // writes them; any exception, such as a missing or short record, ends the read and
            // leaves the rows not yet read at null and 0.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(Game.readRecord("playman2r")));
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 10; j++) {
                    recordNames[i][j] = in.readUTF();
                    recordScores[i][j] = in.readInt();
                    // An empty name is how addRecords stores an empty row; turning it back into
                    // null marks the row free for addRecords and blank for getLevelItems.
                    if (recordNames[i][j].length() == 0) {
                        recordNames[i][j] = null;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void loadTiles() {
        waveSprite = new Sprite(32, 20, 0, 0, 0, 0, 24);
        tileDark = Sprite.frames[24];
    }

    /**
     * Nine tiles 32 wide starting one tile left of x keep the 240-pixel width covered while frame
     * shifts them right: with x = 0 and frame 1 they span -16 to 272.
     */
    public static void drawWaves(Graphics g, int x, int y, int frame) {
        for (int i = -1; i < 8; i++) {
            waveSprite.draw(g, x + i * 32 + frame * 16, y, imgMain);
        }
    }

    /**
     * Each medal picture is a 48-pixel-high row of the image, row i for a shown event and row 4,
     * at y = 192, for one that is not.
     */
    public void initMedals(boolean swim, boolean dive, boolean archery, boolean shoot) {
        boolean[] shown = new boolean[]{swim, dive, archery, shoot};
        medalFrame = new Sprite(100, 90, 0, 0, 0, 0, 7);
        medalSprites = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            // an event that is not shown gets the blank fifth picture
            medalSprites[i] = new Sprite(80, 48, 0, (shown[i] ? i : 4) * 48, 40, 0, 0);
        }
    }

    /* ---- a game ---- */

    public static void reset() {
        playerNames = Game.playerNames;
        for (int i = 0; i < 10; i++) {
            // Continuing a saved competition restores the totals setMode stored in settings 28 to
            // 37; otherwise all ten start at 0.
            playerTotals[i] = returning ? Game.settings[28 + i] : 0;
        }
        // A continued competition is never autoPlay and takes back the player count saved in
        // settings[7].
        if (returning) {
            autoPlay = false;
            playerCount = Game.settings[7];
        }
        if (autoPlay) {
            playerCount = 1;
        } else {
            // a new or continued competition takes the place of the one kept
            Game.settings[4] = 0;
        }
    }

    /**
     * Must run before runStage for an event, since runStage dispatches on the stage field set
     * here; every stage other than 16, 17 and 18, including 19, is set up by initMatch.
     */
    public void prepareStage(int s) {
        stage = s;
        ended = false;
        stopped = false;
        turnPending = false;
        matchPending = false;
        standingsUntil = 0;
        pendingKey = -1;
        currentPlayer = 0;
        turnIndex = 0;
        justEntered = true;
        lastPhase = 0;
        for (int i = 0; i < 10; i++) {
            playerScoresA[i] = 0;
            playerScoresB[i] = 0;
            playerRoundTotals[i] = 0;
        }
        gameMode = autoPlay ? Game.settings[4] : s;
        if (s == 16) {
            ArcheryScene.initLevelOne();
        } else if (s == 17) {
            ArcheryScene.initCourse();
        } else if (s == 18) {
            ArcheryScene.initStage();
        } else {
            ArcheryScene.initMatch();
        }
        // Puts phase at the event's first waiting step, e.g. stage 18 gives 32.
        enterTurn();
        levelReady = true;
    }

    /**
     * For stage 53 it shows the overall standings of playerTotals at once and switches the engine
     * on for the loop, switching it off again on the way out.
     */
    public int runStage(int s) {
        if (s == 53) {
            stage = 53;
            ended = false;
            showStandings(playerTotals);
            Game.engineActive = true;
        }
        result = -1;
        while (!ended) {
            // While paused only repaints, every 20 ms, and gameTime does not advance, so all event
            // timers freeze.
            if (!Game.engineActive) {
                // paused: Game's menu is on screen
                midlet.repaint();
                midlet.serviceRepaints();
                sleep(20);
                continue;
            }
            // A stop restarts the current player's turn before this frame's update.
            if (stopped) {
                restartTurn();
            }
            if (showStart) {
                showStart = false;
                levelReady = true;
            }
            // Advanced before the update so the event sees this frame's time.
            gameTime += FRAME;
            // An exception from the update is printed and the frame still goes on to keys, turns
            // and repaint.
            try {
                if (stage == 16) {
                    ArcheryScene.updateRound();
                } else if (stage == 17) {
                    ArcheryScene.updateCourse();
                } else if (stage == 18) {
                    ArcheryScene.updateShoot();
                } else if (stage == 19) {
                    ArcheryScene.updateMatch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After the update, so a phase the update has just entered already accepts this
            // frame's key.
            handleKey();
            // In event 17, once pointScored is set during phase 24 the turn moves to phase 25
            // without a key.
            if (stage == 17 && phase == 24 && pointScored) {
                phase = 25;
            }
            // The index is stage - 16; e.g. in stage 18 a turn queued at gameTime 10000 waits 5500
            // ms and is applied at the first frame past 15500, which is 15520.
            if ((turnPending || matchPending) && gameTime - pendingTime > displayTimes[stage - 16]) {
                applyTurn();
            }
            // Standings stay for 4000 ms, then finishEvent sets ended and this is the last frame.
            if (standingsUntil != 0 && gameTime > standingsUntil) {
                finishEvent();
            }
            midlet.repaint();
            midlet.serviceRepaints();
            sleep(frameDelay);
        }
        if (s == 53) {
            Game.engineActive = false;
        }
        return result;
    }

    /**
     * Also clears returning, so the next reset starts a fresh competition unless Game sets it
     * again.
     */
    public void finishStage(int s) {
        offscreen = null;
        offGraphics = null;
        cachedImage = null;
        returning = false;
        System.gc();
    }

    /**
     * With keep, saves the stage, levelDone, the player count and the totals so reset can resume
     * later; either way the loop stops after the current frame with result -1.
     */
    public static void setMode(boolean keep) {
        if (keep) {
            Game.settings[4] = stage;
            Game.settings[3] = levelDone ? 1 : 0;
            Game.settings[7] = playerCount;
            for (int i = 0; i < 10; i++) {
                Game.settings[28 + i] = playerTotals[i];
            }
            Game.saveSettings();
        }
        result = -1;
        ended = true;
    }

    /**
     * An interrupt only shortens the pause.
     */
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /* ---- turns ---- */

    public static void startTurn(int turn, int player) {
        // Carries the event state on into the next turn.
        startTurn(turn, player, true);
    }

    /* The next turn begins once the finished one has been shown; with keep, the
     * event's state carries on into it unless a new player starts. */
    public static void startTurn(int turn, int player, boolean keep) {
        // Nothing changes now: runStage calls applyTurn once displayTimes has passed since
        // pendingTime.
        nextTurn = turn;
        nextPlayer = player;
        keepState = keep;
        turnPending = true;
        pendingTime = gameTime;
    }

    /**
     * After the display time, applyTurn shows the standings of playerScoresB instead of starting a
     * turn.
     */
    public static void finishMatch() {
        matchPending = true;
        pendingTime = gameTime;
    }

    /**
     * A finished match takes priority and clears both flags, so a turn queued with it is dropped.
     */
    private static void applyTurn() {
        if (matchPending) {
            matchPending = false;
            turnPending = false;
            showStandings(playerScoresB);
            return;
        }
        turnPending = false;
        turnIndex = nextTurn;
        currentPlayer = nextPlayer;
        // Fresh when keep is false or the next turn is 0, e.g. startTurn(0, 1) starts player 1
        // fresh even with keep.
        justEntered = !keepState || nextTurn == 0;
        enterTurn();
    }

    /**
     * Sets the event's first waiting phase, e.g. stage 19 gives 42, and clears the per-turn flags
     * the events read.
     */
    private static void enterTurn() {
        phase = (stage - 15) * 10 + 2;
        lastPhase = 0;
        angle = 0;
        pointScored = false;
        bufferReady = false;
    }

    /**
     * Only the current player's scores are cleared; any queued turn, match end or standings is
     * dropped.
     */
    private static void restartTurn() {
        stopped = false;
        turnPending = false;
        matchPending = false;
        standingsUntil = 0;
        justEntered = true;
        playerScoresA[currentPlayer] = 0;
        playerScoresB[currentPlayer] = 0;
        playerRoundTotals[currentPlayer] = 0;
        enterTurn();
    }

    /**
     * Insertion sort into descending order; the strict < keeps equal scores in player order, e.g.
     * {30, 50, 50} gives [1, 2, 0]. The array itself is kept, not copied, so later changes to it
     * show in the panel.
     */
    private static void showStandings(int[] scores) {
        standingScores = scores;
        standings = new int[playerCount];
        for (int p = 0; p < playerCount; p++) {
            int n = p;
            while (n > 0 && scores[standings[n - 1]] < scores[p]) {
                standings[n] = standings[n - 1];
                n--;
            }
            standings[n] = p;
        }
        standingsUntil = gameTime + 4000;
    }

    /**
     * In autoPlay nothing is recorded or saved.
     */
    private static void finishEvent() {
        standingsUntil = 0;
        ended = true;
        if (autoPlay) {
            return;
        }
        if (stage == 53) {
            // Level 4 holds the overall totals; events use levels 0 to 3 as stage - 16 after
            // adding this event's scores into the totals.
            result = addRecords(4, playerTotals);
        } else {
            for (int i = 0; i < playerCount; i++) {
                playerTotals[i] += playerScoresB[i];
            }
            result = addRecords(stage - 16, playerScoresB);
        }
        // The saved competition in settings[4] is cleared after the overall standings, or after an
        // event when levelDone is not set.
        if (stage == 53 || !levelDone) {
            Game.settings[4] = 0;
            Game.saveSettings();
        }
    }

    /* ---- keys ---- */

    public void keyPressed(int k) {
        // -21 opens the result menu and is never stored as a key; -20 is handled as KEY_NUM5.
        if (k == -21) {
            Game.showResultMenu();
            return;
        }
        if (k == -20) {
            k = Canvas.KEY_NUM5;
        }
        // Held flags stay set until keyReleased; the key itself is also stored in pendingKey.
        if (k == Canvas.KEY_NUM2) {
            upHeld = true;
        } else if (k == Canvas.KEY_NUM4) {
            leftHeld = true;
        } else if (k == Canvas.KEY_NUM6) {
            rightHeld = true;
        } else if (k == Canvas.KEY_NUM8) {
            downHeld = true;
        }
        pendingKey = k;
    }

    public void keyReleased(int k) {
        // A key of 0 clears all four held flags.
        if (k == Canvas.KEY_NUM2 || k == 0) {
            upHeld = false;
        }
        if (k == Canvas.KEY_NUM4 || k == 0) {
            leftHeld = false;
        }
        if (k == Canvas.KEY_NUM6 || k == 0) {
            rightHeld = false;
        }
        if (k == Canvas.KEY_NUM8 || k == 0) {
            downHeld = false;
        }
    }

    /* the phases that wait for the player, entered in the game thread */
    private static void handleKey() {
        // Takes and clears the key so each press acts once; a key arriving while a turn, match end
        // or standings is pending is dropped, not kept.
        int k = pendingKey;
        pendingKey = -1;
        if (k == -1 || turnPending || matchPending || standingsUntil != 0) {
            return;
        }
        if (phase == 12) {
            phase = 13;
            // nextRandom is never negative, so the extra delay is 0 to 1499 ms; e.g. at gameTime
            // 8000 the start falls between 10500 and 11999.
            startTime = gameTime + 2500 + nextRandom() % 1500;
            phaseTime = 0;
            roundActive = false;
            overdrawn = false;
            power = 10;
            lastTick = 0;
        } else if (phase == 13) {
            // Stamps the press time while the round runs, as long as no earlier stamp lies past
            // startTime.
            if (roundActive && phaseTime <= startTime) {
                phaseTime = gameTime;
            }
        } else if (phase == 14) {
            if ((k == Canvas.KEY_NUM4 || k == Canvas.KEY_NUM6) && direction != -2) {
                releasePending = true;
            }
        } else if (phase == 22) {
            if (k == Canvas.KEY_NUM5 && liftY >= 85) {
                phase = 23;
                timeBase = gameTime;
                powerMeter = 0;
                prevPower = 0;
                windY = 0;
                lastTick = 0;
                shotsFired = 0;
                mirrorView = false;
                bonusStep = 0;
                releasePending = false;
            }
        } else if (phase == 23) {
            if (k == Canvas.KEY_NUM5) {
                releasePending = true;
            }
        } else if (phase == 24) {
            // opens out of the tuck
            if (k == Canvas.KEY_NUM5 && bonusStep == 4) {
                bonusStep = 5;
            }
        } else if (phase == 32) {
            phase = 33;
        } else if (phase == 33) {
            if (k == Canvas.KEY_NUM5) {
                phase = 34;
                lastTick = gameTime;
                ArcheryScene.setZoom(0);
                bufferReady = false;
            }
        } else if (phase == 42) {
            // Any key starts the round with two targets at (60, 120) and (180, 120).
            phase = 43;
            justEntered = false;
            shotsFired = 0;
            timeBase = gameTime;
            spawnDelay = 0;
            stepStart = gameTime;
            stepIndex = 0;
            pointScored = true;
            releasePending = false;
            redraw = false;
            targetAX = 60;
            targetBX = 180;
            targetAY = 120;
            targetBY = 120;
        } else if (phase == 43 || phase == 44) {
            // Left marks stepIndex 2 and prevTickB, right stepIndex 4 and prevTickA; both are
            // ignored until the previous release has been handled.
            if ((k == Canvas.KEY_NUM4 || k == Canvas.KEY_NUM6) && !releasePending) {
                if (k == Canvas.KEY_NUM4) {
                    stepIndex = 2;
                    prevTickB = gameTime;
                } else {
                    stepIndex = 4;
                    prevTickA = gameTime;
                }
                lastTick = gameTime;
                releasePending = true;
                pointScored = false;
            }
        }
    }

    /* ---- drawing ---- */

    public void paint(Graphics g) {
        // Stages outside 16 to 19, such as 53, draw only the sky gradient under the standings.
        g.setClip(0, 0, 240, 240);
        if (stage == 16) {
            ArcheryScene.paintStage(g);
        } else if (stage == 17) {
            ArcheryScene.paintCourse(g);
        } else if (stage == 18) {
            ArcheryScene.paintShoot(g);
        } else if (stage == 19) {
            ArcheryScene.paintMatch(g);
        } else {
            drawSky(g, 0, 0, 4023039, 16765179);
        }
        if (standingsUntil != 0) {
            // The panel grows 16 pixels per player; with 2 players it is 56 high and the rows sit
            // at y 42 and 58.
            Game.drawPanel(g, 20, 30, 200, 24 + playerCount * 16);
            g.setColor(0xffff8f00);
            g.setFont(Game.menuFont);
            for (int n = 0; n < playerCount; n++) {
                g.drawString((n + 1) + ". " + playerNames[standings[n]] + "  " + standingScores[standings[n]], 120, 42 + n * 16, textAnchor);
            }
        }
    }

    public static void setScene(boolean swim, boolean dive, boolean archery, boolean shoot) {
        // The first true flag wins; with all four false the scene is 3.
        scene = swim ? 0 : (dive ? 1 : (archery ? 2 : 3));
    }

    /**
     * Fills the screen with c1, then 16 bands of 9 pixels from y blending each channel linearly,
     * band i with weight i / 15, so band 0 is c1 and band 15 is c2; e.g. a red channel from 0 to
     * 255 gives 85 in band 5. Everything from y + 144 down is c2.
     */
    public static void drawSky(Graphics g, int x, int y, int c1, int c2) {
        g.setColor(c1);
        g.fillRect(0, 0, 240, 240);
        for (int i = 0; i < 16; i++) {
            g.setColor((((c1 >> 16 & 255) * (15 - i) + (c2 >> 16 & 255) * i) / 15) << 16
                    | (((c1 >> 8 & 255) * (15 - i) + (c2 >> 8 & 255) * i) / 15) << 8
                    | ((c1 & 255) * (15 - i) + (c2 & 255) * i) / 15);
            g.fillRect(0, y + i * 9, 240, 9);
        }
        g.setColor(c2);
        g.fillRect(0, y + 144, 240, 240);
    }

    /**
     * Upper half-ellipses 160 wide repeat every 120 pixels, so neighbours overlap by 40; x % 120
     * scrolls them, and since it is negative for negative x, the arc at i = -1 keeps the left edge
     * covered.
     */
    public static void drawHills(Graphics g, int x, int y, int frame) {
        g.setColor(frame == 0 ? 0x2f7f3f : 0x7fdf7f);
        for (int i = -1; i < 4; i++) {
            g.fillArc(x % 120 + i * 120 - 20, y, 160, 50, 0, 180);
        }
    }

    /**
     * Blue water for scenes 0 and 1, green ground for the others, from y + 141 down.
     */
    public static void drawGround(Graphics g, int x, int y) {
        g.setColor(scene < 2 ? 0x2060c0 : 0x3f8f2f);
        g.fillRect(0, 141 + y, 240, 240);
    }

    /**
     * E.g. frame 13 gives 13 / 6 = 2, a 180-degree picture, and frame 30 wraps to 6, a 90-degree
     * one.
     */
    public static void drawPose(Graphics g, int figure, int frame, int x, int y) {
        // a frame is one of 24 turns; the sprites hold a picture a quarter turn
        figures[figure].draw(g, x, y, imgMain, (frame % 24) / 6 * 90);
    }

    public static void drawCaption(Graphics g, String text) {
        Game.drawPanel(g, 0, 8, 240, 37);
        g.setColor(0xffff8f00);
        g.setFont(Game.menuFont);
        g.drawString(text, 120, 18, textAnchor);
    }

    /**
     * Draws n horizontal stripes alternating c1 and c2; filled stripes get one extra pixel so
     * integer division leaves no gaps, e.g. h = 10, n = 3 gives 4-pixel stripes at y, y + 3 and y
     * + 6.
     */
    public static void drawRing(Graphics g, int x, int y, int w, int h, int c1, int c2, int n, boolean filled) {
        for (int i = 0; i < n; i++) {
            g.setColor(i % 2 == 0 ? c1 : c2);
            if (filled) {
                g.fillRect(x, y + i * h / n, w, h / n + 1);
            } else {
                g.drawRect(x, y + i * h / n, w, h / n);
            }
        }
    }

    /**
     * Splits milliseconds into seconds and hundredths, adding minutes from 60 s; e.g. 75040 gives
     * "1:15.04" and 9999 gives "9.99".
     */
    public static String formatScore(int ms) {
        int s = ms / 1000;
        int c = ms % 1000 / 10;
        return (s >= 60 ? s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60 : "" + s) + "." + (c < 10 ? "0" : "") + c;
    }

    /* the square root with four fraction bits: 16 * sqrt(n), as the archery distances are kept */
    public static int isqrt(int n) {
        // Returns 0 for zero or negative input; n must stay below 8388608 for the shift by 8 to
        // fit in an int.
        if (n <= 0) {
            return 0;
        }
        // Scaling by 256 makes the integer root 16 times the real one, e.g. 4 becomes 1024, whose
        // root is 32.
        n <<= 8;
        int x = n;
        int y = (x + 1) >> 1;
        // Newton steps fall steadily from the starting guess and stop when they no longer
        // decrease, leaving the floor of the root.
        while (y < x) {
            x = y;
            y = (x + n / x) >> 1;
        }
        return x;
    }

    public static int nextRandom() {
        // The unsigned shift clears the sign bit, giving 0 to 2147483647, so callers can use %
        // safely.
        return random.nextInt() >>> 1;
    }

    /* ---- records ---- */

    /* Enters the players' scores into the table of level; returns the level. */
    public static int addRecords(int level, int[] scores) {
        // Clears every NEW mark first, so only the rows entered by this call are marked.
        for (int i = 0; i < 10; i++) {
            scoreIsNew[i] = -1;
        }
        for (int p = 0; p < playerCount; p++) {
            int rank = 0;
            // The first empty row or row scoring below the player; ties go below existing equal
            // scores, e.g. rows 900, 700, 700 place a new 700 at row 3.
            while (rank < 10 && recordNames[level][rank] != null && recordScores[level][rank] >= scores[p]) {
                rank++;
            }
            // A score that beats no row is not entered.
            if (rank == 10) {
                continue;
            }
            // Shifts the lower rows down one, dropping row 9, and moves the NEW marks with them so
            // earlier players' marks follow their rows.
            for (int i = 9; i > rank; i--) {
                recordNames[level][i] = recordNames[level][i - 1];
                recordScores[level][i] = recordScores[level][i - 1];
                scoreIsNew[i] = scoreIsNew[i - 1];
            }
            recordNames[level][rank] = playerNames[p];
            recordScores[level][rank] = scores[p];
            scoreIsNew[rank] = level;
        }
        // The whole table of all five levels is rewritten; a failed write is ignored and the
        // updated table stays in memory.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 10; j++) {
                    out.writeUTF(recordNames[i][j] == null ? "" : recordNames[i][j]);
                    out.writeInt(recordScores[i][j]);
                }
            }
            Game.writeRecord("playman2r", bytes.toByteArray());
        } catch (Exception e) {
        }
        return level;
    }

    /* rank, name, score and "NEW" or not for each of the ten rows */
    public static String[] getLevelItems(int level) {
        // Four strings per row: rank, name, score and "NEW"; an empty row shows only its rank.
        String[] items = new String[40];
        for (int i = 0; i < 10; i++) {
            items[i * 4] = "" + (i + 1);
            items[i * 4 + 1] = recordNames[level][i] == null ? "" : recordNames[level][i];
            items[i * 4 + 2] = recordNames[level][i] == null ? "" : "" + recordScores[level][i];
            items[i * 4 + 3] = scoreIsNew[i] == level ? "NEW" : "";
        }
        return items;
    }
}
