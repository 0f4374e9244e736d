import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Game extends Canvas implements Runnable, CommandListener {
    private static Start midlet;
    public static SwimGame engine;
    public int lastKeyCode = -1;
    private static int loopIndex;
    private static int scanIndex;
    private int itemIndex;
    public static Image background;
    public static Image[] bannerImages;
    public static Image[] iconImages;
    public static Image[] buttonImages;
    public static final Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Thread gameThread;
    public static boolean paused = false;
    private static boolean resumePending = false;
    public static boolean hidden = false;
    private static boolean needsRepaint = false;
    private static int spareCounter = 0;
    private static String[] pendingLabels = null;
    private static int screen = -1;
    private static int nextScreen;
    private static String[] menuItems;
    private static int selectedIndex;
    private static String[] cachedItems;
    private static boolean cursorVisible;
    private static boolean commandsActive;
    private int menuX;
    private int menuY;
    private int textWidth;
    private int menuHeight;
    public static boolean inGame = false;
    public static boolean engineActive = false;
    public static boolean inputLocked = false;
    private static Command okCommand = new Command("\u786e\u5b9a", Command.OK, 0);
    private static Command secondaryCommand = null;
    private static boolean exitPending = false;
    private static int savedScreen;
    private static String[] savedItems;
    private static boolean savedCursorVisible;
    private static boolean savedCommandsActive;
    public static String lastText;
    private static int savedKeyCode;
    private static int savedSelection;
    private static int itemCount;
    private static int column = 0;
    private static int row = 0;
    private static boolean cancelled = false;
    public static int[] settings = new int[]{1, 1, 1, 0, 0, 0, 0, 0, 0, 0,
                                      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                      0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                                      0, 0, 0, 0, 0, 0, 0, 0, 46740};
    private static int levelChoice = 1;
    private long screenStartTime;
    private long currentTime;
    private int elapsedTime;
    private int stage;
    private static int savedClipX;
    private static int savedClipY;
    private static int savedClipWidth;
    private static int savedClipHeight;
    private Sprite[] sprites;
    public int pageCount = 1;
    public static String[] playerNames;
    public static boolean drawn = false;
    public boolean tipShown = false;
    private boolean forceDraw = false;
    private boolean editingName = false;
    private static final String[] resultItems = new String[]{"\u7ee7\u7eed\u6bd4\u8d5b", "\u7ed3\u675f\u6bd4\u8d5b", "\u9000\u51fa\u6e38\u620f"};
    private static String[] gameMenuItems = new String[]{"\u7ee7\u7eed", "\u65b0\u6e38\u620f", "\u6392\u884c\u699c", "\u8bf4\u660e",
                                     "\u5173\u4e8e", "\u9000\u51fa"};
    private static String[] levelItems = new String[]{"\u6e38\u6cf3", "\u8df3\u6c34", "\u5c04\u7bad",
                                    "\u5c04\u51fb", "\u603b\u6210\u7ee9"};
    private static String[] optionItems = new String[]{"\u6e38\u620f\u6a21\u5f0f", "\u6e38\u6cf3\u89c4\u5219", "\u8df3\u6c34\u89c4\u5219", "\u5c04\u7bad\u89c4\u5219", "\u5c04\u51fb\u89c4\u5219"};
    private static String[] modeItems = new String[]{"\u5168\u80fd\u8d5b", "\u5355\u9879\u8d5b", "\u7ec3\u4e60"};
    public static final String[] helpItems = new String[]{"", "", "", "010-", "", "",
                                     "", "", ""};
    public static final String[][] helpPages = new String[][]{{"", "", "\u4e09\u79cd\u6e38\u620f\u6a21\u5f0f:", "\u7ec3\u4e60\u6a21\u5f0f\u8ba9\u4f60", "\u5b66\u4e60\u6bcf\u4e2a\u6bd4\u8d5b", "\u9879\u76ee,\u4f46\u6210\u7ee9\u4e0d", "", "", ""}, {"", "", "", "", "",
                                     "", "", "", ""}, {"", "", "", "",
                                     "", "", "", "",
                                     ""}, {"", "", "", "",
                                     "", "",
                                     "", "", ""}, {"", "", "", "",
                                     "", "",
                                     "", "", ""}, {"", "", "", "", "\u63a7\u5236\u65b9\u5411,\u9009\u62e9\u76ee",
                                     "\u6807\u70b9,\u7136\u540e\u70b9\u56fe\u68075", "\u6216\u70b9\'\u786e\u5b9a\'\u628a\u7bad\u5c04\u51fa.", "",
                                     ""}, {"", "", "", "", "",
                                     "", "",
                                     "", ""}};
    private Image loadingImage = null;
    public static Image fontImage = Sprite.loadImage("font");
    public static final int[] charWidths = new int[]{4, 6, 6, 5, 6, 6, 4, 6, 6, 2, 3, 5, 2, 8, 6, 6, 6, 6, 4, 5, 4, 6, 6, 8, 6, 6, 5, 6, 4, 6, 6, 6, 6, 6, 6, 6, 6,
                                      5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    public static final char[] extraChars = new char[]{};
    public static final int[] charOffsets = new int[78];
    public static char[][] charSets;
    public static final char[] keyOneChars;
    public static final char[] keyTwoChars;
    public static final char[] keyThreeChars;
    public static final char[] keyFourChars;
    public static final char[] keyFiveChars;
    public static final char[] keySixChars;
    public static final char[] keySevenChars;
    public static final char[] keyEightChars;
    public static final char[] keyNineChars;
    public static final char[] keyZeroChars;
    public static final char[] cursorChars;
    private static int currentKey;
    private static int letterIndex;
    private static int cursorPos;
    private static long lastKeyTime;
    private static long keyTimeout;
    private static int maxNameLength;
    private static char[] nameBuffer;
    private static String renderedName;
    private static String currentText;
    private static boolean atStart;

    public Game(Start midlet) {
        Game.midlet = midlet;
        Game.playerNames = new String[10];
        for (itemIndex = 0; itemIndex < 10; ++itemIndex) {
            Game.playerNames[itemIndex] = new StringBuffer().append("Playman").append(itemIndex + 1).toString();
            if (itemIndex == 9) {
                Game.playerNames[itemIndex] = "PlaymanX";
            }
        }
        Game.initNameKeys();
        Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
        this.setCommandListener(this);
        this.setFullScreenMode(true);
        Game.engine = new ArcheryScene(this);
        Game.gameThread = new Thread(this);
        Game.gameThread.start();
    }

    public void buildBackground(int width, int height, boolean loading) {
        Game.background = Image.createImage(width, height);
        Graphics graphics = Game.background.getGraphics();
        Game.drawPanel(graphics, 0, 0, width, height);
        for (int i = 0; i < height - 9 - 5; i += 8) {
            for (int j = 0; j < width - 7 - 5; j += 7) {
                if (loading) {
                    Game.drawText(graphics, "", j + 4, i + 4, 20);
                    continue;
                }
                Game.drawText(graphics, "", j + 4, i + 4, 20);
            }
        }
    }

    public static void buildBanner(int index, char c, int width, int height) {
        if (Game.bannerImages == null) {
            Game.bannerImages = new Image[2];
        }
        Game.bannerImages[index] = Image.createImage(width, height);
        Graphics graphics = Game.bannerImages[index].getGraphics();
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += Game.charWidths[Game.charIndex(c)]) {
                Game.drawText(graphics, new StringBuffer().append("").append(c).toString(), j, i, 20);
            }
        }
        if (index != 1) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public static void buildIcon(int index, char c, int width, int height) {
        if (Game.iconImages == null) {
            Game.iconImages = new Image[2];
        }
        Game.iconImages[index] = Image.createImage(width, height);
        Graphics graphics = Game.iconImages[index].getGraphics();
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width + 1; j += Game.charWidths[Game.charIndex(c)]) {
                Game.drawText(graphics, new StringBuffer().append("").append(c).toString(), j - (i > 0 ? 1 : 0), i, 20);
            }
        }
        if (index != 0 && Game.screen != 36) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public static void buildButton(int index, char c, int width, int height) {
        if (Game.buttonImages == null) {
            Game.buttonImages = new Image[3];
        }
        Game.buttonImages[index] = Image.createImage(width, height);
        Graphics graphics = Game.buttonImages[index].getGraphics();
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        for (int i = 0; i < height; i += 8) {
            for (int j = 0; j < width; j += 7) {
                Game.drawText(graphics, "", j, i, 20);
            }
            int x = 0; while (x < width + 1) { Game.drawText(graphics, new StringBuffer().append("").append(c).toString(), x - (i > 0 ? 1 : 0), i, 20); if ((index != 2 || x <= 22)) { x += Game.charWidths[Game.charIndex(c)]; } else { break; } }
        }
        if (index == 1) {
            graphics.setColor(-28928);
            graphics.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public void run() {
        try {
            Game.screen = 0;
            this.loadingImage = Image.createImage("/load0");
            this.screenStartTime = System.currentTimeMillis();
            this.waitMillis(1000);
            if (Game.screen == 0) {
                this.loadingImage = Image.createImage("/load1");
                this.screenStartTime = System.currentTimeMillis();
                this.waitMillis(1000);
            }
            Game.loadSettings();
            if (Game.settings[48] == 0 || Game.settings[48] > 46740) {
                Game.settings[48] = 46740;
            }
            this.screenStartTime = 0L;
            this.buildBackground(240, 217, true);
            Game.engine.initGame();
            if (SwimGame.tileDark == null) {
                Game.engine.loadTiles();
            }
            this.loadingImage = null;
            Game.needsRepaint = false;
            if (Game.screen <= 2) {
                Game.screen = 1;
                if (!Game.cancelled) {
                    this.sprites = new Sprite[2];
                    this.sprites[0] = new Sprite(80, 57, 0, 0, 0, 0, 26);
                    this.sprites[1] = new Sprite(76, 128, 0, 0, 0, 0, 18);
                    this.screenStartTime = System.currentTimeMillis();
                    Game.screen = 2;
                    this.waitMillis(2500);
                    Game.screen = 2;
                    Game.background = null;
                    System.gc();
                    this.sprites[0] = null;
                    this.sprites[1] = null;
                    this.sprites = null;
                }
            }
            Sprite.frames[26] = null;
            Sprite.frames[18] = null;
            System.gc();
            Sprite.frames[36] = null;
            System.gc();
            this.screenStartTime = System.currentTimeMillis();
            this.resetInput();
            this.buildBackground(240, 217, false);
            Game.needsRepaint = true;
            System.gc();
            Game.buildBanner(0, '\u0002', 117, 105);
            Game.buildBanner(1, '\u0004', 117, 105);
            Game.buildIcon(0, '\u0004', 234, 24);
            Game.buildIcon(1, '\u0002', 234, 24);
            Game.buildButton(0, '\u0004', 117, 11);
            Game.buildButton(1, '\u0002', 117, 11);
            Game.buildButton(2, '-', 117, 11);
            Game.showMainMenu();
            this.addCommand(Game.okCommand);
            this.addCommand(Game.secondaryCommand);
            while (Game.gameThread != null) {
                Game.engineActive = false;
                this.repaint();
                this.serviceRepaints();
                while (Game.screen >= 20) {
                    Game.engineActive = false;
                    if (Game.screen == 31 || Game.screen == 52 || Game.screen == 53 || Game.needsRepaint) {
                        this.repaint();
                        this.serviceRepaints();
                    }
                    Thread.yield();
                }
                this.stage = Game.screen;
                Game.cachedItems = null;
                SwimGame.reset();
                Game.background = null;
                Game.bannerImages = null;
                Game.iconImages = null;
                Game.buttonImages = null;
                System.gc();
                int level = 0;
                while (this.stage <= 19) {
                    Game.needsRepaint = false;
                    this.collectGarbage();
                    Game.engine.prepareStage(this.stage);
                    Game.inGame = true;
                    Game.engineActive = true;
                    level = Game.engine.runStage(this.stage);
                    Game.engineActive = false;
                    Game.engine.finishStage(this.stage);
                    if (level != -1) {
                        Game.openLevel(level);
                        Game.buildIcon(0, '\u0004', 234, 24);
                        Game.buildIcon(1, '\u0002', 234, 24);
                        Game.commandsActive = false;
                        Game.resumePending = true;
                        Game.inGame = false;
                        Game.drawn = false;
                        Game.needsRepaint = true;
                        while (Game.screen == 36) {
                            this.repaint();
                            this.serviceRepaints();
                        }
                        Thread.yield();
                    }
                    if (!SwimGame.levelDone) {
                        break;
                    }
                    if (this.stage == 19 && SwimGame.levelDone && (level = Game.engine.runStage(53)) != -1) {
                        Game.openLevel(level);
                        if (Game.iconImages == null) {
                            Game.buildIcon(0, '\u0004', 234, 24);
                            Game.buildIcon(1, '\u0002', 234, 24);
                        }
                        Game.commandsActive = false;
                        Game.resumePending = true;
                        Game.inGame = false;
                        Game.drawn = false;
                        Game.needsRepaint = true;
                        while (Game.screen == 36) {
                            this.repaint();
                            this.serviceRepaints();
                            Thread.yield();
                        }
                    }
                    ++this.stage;
                    Game.iconImages = null;
                }
                this.resetInput();
                this.buildBackground(240, 217, false);
                Game.drawn = false;
                Game.needsRepaint = true;
                Game.buildBanner(0, '\u0002', 117, 105);
                Game.buildBanner(1, '\u0004', 117, 105);
                Game.buildIcon(0, '\u0004', 234, 24);
                Game.buildIcon(1, '\u0002', 234, 24);
                Game.buildButton(0, '\u0004', 117, 11);
                Game.buildButton(1, '\u0002', 117, 11);
                Game.buildButton(2, '-', 117, 11);
                Game.drawn = false;
                Game.showMainMenu();
                Game.inGame = false;
            }
        }
        catch (Exception exception) {}
    }

    public void paint(Graphics graphics) {
        try {
            if (Game.menuItems != null) {
                Game.itemCount = Game.menuItems.length;
            }
            if (Game.settings[2] == 1) {
                Game.applyVibrateSetting();
            }
            if (Game.engineActive) {
                Game.engine.paint(graphics);
                return;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 240);
            Game.drawn = true;
            this.tipShown = false;
            Game.needsRepaint = true;
            if (Game.screen == 53) {
                Game.needsRepaint = true;
            }
            this.currentTime = System.currentTimeMillis();
            if ((!Game.drawn || this.forceDraw) && SwimGame.waveSprite != null) {
                if (Game.paused) {
                    GraphicsHolder.bindGraphics(graphics).blend(new int[0], 0, new int[0], 0, 4, 1880564537);
                } else {
                    SwimGame.drawSky(graphics, 0, 0, 4023039, 16765179);
                }
                Game.drawn = true;
            }
            if (SwimGame.tileDark != null && !Game.paused) {
                SwimGame.drawWaves(graphics, 0, 220, (int)((this.currentTime + 1353L >> 8) + (this.currentTime >> 9)) % 2);
            }
            if (Game.background != null && this.screenStartTime != 0L) {
                if (!this.tipShown && (Game.screen != 52 && Game.screen != 53 || Game.needsRepaint)) {
                    graphics.drawImage(Game.background, 0, 3, 20);
                }
                if (Game.screen > 40) {
                    if (Game.bannerImages != null && (Game.screen == 50 || Game.screen == 51)) {
                        graphics.drawImage(Game.bannerImages[(int)(this.currentTime - this.screenStartTime >> 9) % 2], 4 + Game.column * 116, 7 + Game.row * 104, 20);
                    }
                } else if (Game.screen < 20 && !Game.cancelled) {
                    int scanOffset = (int)(-this.currentTime >> 6);
                    graphics.setColor(1090490112);
                    for (Game.loopIndex = 0; Game.loopIndex < 3; ++Game.loopIndex) {
                        graphics.fillRect(4, 7 + (scanOffset + Game.loopIndex * 42) % 125, 232, 1);
                    }
                } else if (!this.tipShown && (Game.screen == 40 || Game.screen == 30 || Game.screen == 33)) {
                    graphics.setColor(-28928);
                    graphics.setFont(Game.menuFont);
                    graphics.drawString("\u590f\u5b63\u8fd0\u52a8\u4f1a\u4e4b\u5c04\u51fb", 60, 12 + (Game.settings[4] == 0 ? 4 : 0), 20);
                    this.tipShown = true;
                }
            } else if (!Game.paused) {
                if (SwimGame.tileDark == null) {
                    if (Game.screen == 0) {
                        graphics.setColor(0xFFFFFF);
                    } else {
                        graphics.setColor(0);
                    }
                    graphics.fillRect(0, 0, 240, 240);
                } else {
                    Game.drawPanel(graphics, 0, 3, 240, 221);
                }
            }
            if (this.sprites != null && this.sprites[1] != null && Game.screen == 2) {
                this.elapsedTime = (int)(this.currentTime - this.screenStartTime);
                graphics.setClip(4, 7, 232, 209);
                if (this.elapsedTime < 1024) {
                    this.sprites[1].drawFrame(graphics, 120 - (this.elapsedTime - 1024 >> 3) + 17, 7, 17, 0, true);
                } else {
                    this.sprites[1].drawFrame(graphics, 137, 7, 17, 0, true);
                }
                if (this.elapsedTime > 1536) {
                    graphics.setClip(4, 7, 232, 209);
                    if (this.elapsedTime < 2560) {
                        this.sprites[0].drawFrame(graphics, 120 + (this.elapsedTime - 2560 >> 3) - 11, 73, 3, 0, true);
                    } else {
                        this.sprites[0].drawFrame(graphics, 109, 73, 3, 0, true);
                    }
                }
            }
            switch (Game.screen) {
                case 0: 
                case 30: 
                case 31: 
                case 32: 
                case 33: 
                case 34: 
                case 35: 
                case 36: 
                case 37: 
                case 38: 
                case 39: 
                case 40: {
                    if (Game.menuItems != null) {
                        Game.itemCount = Game.menuItems.length;
                    }
                    this.textWidth = Game.measureText(SwimGame.blankLine) - 1;
                    this.menuHeight = 11 * Game.itemCount;
                    if (Game.screen == 34) {
                        this.menuHeight += 9;
                    } else if (Game.screen == 36) {
                        this.menuHeight = 102;
                    }
                    this.menuX = 120 - (this.textWidth >> 1) + 1;
                    this.menuY = 220 - this.menuHeight - 2;
                    graphics.setClip(0, 0, 240, 240);
                    if (Game.paused || Game.screen == 39) {
                        if (Game.screen == 33 || Game.screen == 34) {
                            this.menuY -= 5;
                        }
                    }
                    graphics.setColor(-28928);
                    graphics.setFont(Game.menuFont);
                    if (Game.screen == 34) {
                        graphics.drawString("", 120, this.menuY - 24 - 12 - 40, 17);
                    } else if (Game.screen == 35) {
                        graphics.drawString(new StringBuffer().append(" ").append(Game.gameMenuItems[2]).append(" ").toString(), 120, this.menuY - 22 - 32 - 14 - 60, 17);
                    } else if (Game.screen == 36) { graphics.drawString(new StringBuffer().append(Game.levelChoice > 0 ? (Game.levelChoice == 1 ? "" : (Game.levelChoice == 2 ? "" : (Game.levelChoice == 3 ? "" : ""))) : "").append("").append("").append("").toString(), 82, 4 + (Game.settings[4] == 0 ? 4 : 0), 20); } else if (Game.screen == 30) {
                        graphics.drawString("", 120, this.menuY - 22 - 20 - 14 - 60, 17);
                    } else if (Game.screen == 37) {
                        graphics.drawString(new StringBuffer().append(" ").append(Game.gameMenuItems[3]).append(" ").toString(), 120, this.menuY - 22 - 32 - 16 - 60, 17);
                    } else if (Game.screen == 32 || Game.screen == 39) {
                        graphics.setColor(-28928);
                        graphics.setFont(Game.menuFont);
                        graphics.drawString(new StringBuffer().append("").append(Game.screen == 32 ? "" : "").append("").toString(), 102, 28, 20);
                    }
                    if (Game.screen == 36 && Game.menuItems != null && Game.menuItems[0] != null && Game.menuItems.length >= 40) {
                        this.menuY -= 17;
                        for (this.itemIndex = 0; this.itemIndex < 10; ++this.itemIndex) {
                            if (Game.menuItems.length >= this.itemIndex * 4 + 3 && Game.menuItems[this.itemIndex * 4 + 3].equals("NEW") && (this.currentTime - this.screenStartTime >> 9) % 2L == 0L) {
                                graphics.drawImage(Game.iconImages[1], this.menuX, this.menuY + 1 + (this.itemIndex + 1) * 18 - 86, 20);
                            }
                            Game.drawText(graphics, Game.menuItems[this.itemIndex * 4], this.menuX + 8, this.menuY + 1 + (this.itemIndex + 1) * 18 - 82, 20);
                            Game.drawText(graphics, Game.menuItems[this.itemIndex * 4 + 1], this.menuX + 23, this.menuY + 1 + (this.itemIndex + 1) * 18 - 82, 20);
                            Game.drawText(graphics, Game.menuItems[this.itemIndex * 4 + 2], this.menuX + this.textWidth - 10, this.menuY + 1 + (this.itemIndex + 1) * 18 - 82, 24);
                        }
                        break;
                    }
                    if (Game.screen == 0) {
                        graphics.drawImage(this.loadingImage, (240 - this.loadingImage.getWidth()) / 2, (240 - this.loadingImage.getHeight()) / 2, 20);
                        break;
                    }
                    if (Game.screen < 30 || Game.menuItems.length > 10) break;
                    int menuShift = 0;
                    if (Game.screen == 34) { menuShift = -40; }
                    if (Game.screen == 40) { menuShift = -70; }
                    if (Game.screen == 39) { menuShift = -10; }
                    if (Game.screen == 37) { menuShift = -64; }
                    if (Game.screen == 30) { menuShift = -60; }
                    if (Game.screen == 35) { menuShift = -60; }
                    if (Game.screen == 38) { menuShift = -64; }
                    if (Game.screen == 31) { menuShift = -60; }
                    if (Game.screen == 32) { menuShift = -30; }
                    for (this.itemIndex = 0; this.itemIndex < Game.itemCount; ++this.itemIndex) {
                        if (this.itemIndex == Game.selectedIndex && Game.cursorVisible) {
                            if ((this.currentTime - this.screenStartTime >> 9) % 2L == 0L) {
                                graphics.drawImage(Game.iconImages[1], 3, this.menuY + 1 - 5 * Game.itemCount + (this.itemIndex + (Game.screen == 34 ? 1 : 0)) * 24 + menuShift - 1, 20);
                            } else {
                                graphics.drawImage(Game.iconImages[0], 3, this.menuY + 1 - 5 * Game.itemCount + (this.itemIndex + (Game.screen == 34 ? 1 : 0)) * 24 + menuShift - 1, 20);
                            }
                        }
                        if (this.itemIndex == 0 && Game.screen == 40 && Game.settings[4] == 0) continue;
                        int rowShift = 0;
                        if (Game.screen == 38 || Game.screen == 31) {
                            rowShift = -7;
                        }
                        graphics.drawString(new StringBuffer().append(" ").append(Game.menuItems[this.itemIndex]).append(" ").toString(), 120, this.menuY - 5 * Game.itemCount + (this.itemIndex + (Game.screen == 34 ? 1 : 0)) * 24 + rowShift + menuShift, 17);
                    }
                    if (Game.screen != 38 || Game.selectedIndex != 0) break;
                    if (Game.row >= 1) {
                        graphics.drawString("/\\", 214, 9, 20);
                    }
                    if (Game.row > 1) break;
                    graphics.drawString("\\/", 214, 214, 36);
                    break;
                }
                case 50: 
                case 51: {
                    if (SwimGame.medalSprites == null) {
                        Game.engine.initMedals(true, true, true, true);
                    }
                    SwimGame.medalFrame.draw(graphics, 61, 58, 3);
                    SwimGame.medalFrame.draw(graphics, 177, 58, 3);
                    SwimGame.medalFrame.draw(graphics, 61, 162, 3);
                    SwimGame.medalFrame.draw(graphics, 177, 162, 3);
                    SwimGame.medalSprites[0].draw(graphics, 61, 54, 20);
                    SwimGame.medalSprites[1].draw(graphics, 177, 54, 20);
                    SwimGame.medalSprites[2].draw(graphics, 61, 158, 20);
                    SwimGame.medalSprites[3].draw(graphics, 177, 158, 20);
                    graphics.setColor(-28928);
                    graphics.setFont(Game.menuFont);
                    graphics.drawString("", 60, 109, 33);
                    graphics.drawString("", 178, 109, 33);
                    graphics.drawString("", 60, 215, 33);
                    graphics.drawString("", 178, 215, 33);
                    break;
                }
                case 52: 
                case 53: {
                    for (this.itemIndex = 0; this.itemIndex < 12; ++this.itemIndex) {
                        if (this.itemIndex == Game.selectedIndex && Game.cursorVisible) {
                            if (this.editingName || (this.currentTime - this.screenStartTime >> 9) % 2L != 0L) {
                                if (this.itemIndex <= 1) {
                                    graphics.drawImage(Game.iconImages[0], 3, 6 + (this.itemIndex + 1 + 1) * 24 - 5, 20);
                                } else {
                                    graphics.drawImage(Game.buttonImages[0], 3 + this.itemIndex % 2 * 118, 6 + ((this.itemIndex + 2 >> 1) + 1 + 1) * 11 + 75, 20);
                                }
                            } else if (this.itemIndex <= 1) {
                                graphics.drawImage(Game.iconImages[1], 3, 6 + (this.itemIndex + 1 + 1) * 24 - 5, 20);
                            } else {
                                graphics.drawImage(Game.buttonImages[1], 3 + this.itemIndex % 2 * 118, 6 + ((this.itemIndex + 2 >> 1) + 1 + 1) * 11 + 75, 20);
                            }
                        } else if (Game.needsRepaint && this.itemIndex > 1 && this.itemIndex - 2 >= this.pageCount) {
                            graphics.drawImage(Game.buttonImages[2], 3 + this.itemIndex % 2 * 118, 6 + ((this.itemIndex + 2 >> 1) + 1 + 1) * 11 + 75, 20);
                        }
                    }
                    graphics.setColor(-28928);
                    graphics.setFont(Game.menuFont);
                    graphics.drawString("", 120, 7, 17);
                    graphics.drawString("", 120, 49, 17);
                    graphics.drawString(new StringBuffer().append("").append(this.pageCount).append("  >").toString(), 120, 73, 17);
                    for (this.itemIndex = 0; this.itemIndex < this.pageCount; ++this.itemIndex) {
                        if (this.editingName && this.itemIndex == Game.selectedIndex - 2) {
                            Game.drawText(graphics, Game.buildNameDisplay(System.currentTimeMillis(), true), 4 + this.itemIndex % 2 * 118, 7 + ((this.itemIndex + 2 >> 1) + 2 + 1) * 11 + 75, 20);
                            continue;
                        }
                        if (!Game.needsRepaint && this.itemIndex != Game.selectedIndex - 2) continue;
                        Game.drawText(graphics, Game.playerNames[this.itemIndex], 4 + this.itemIndex % 2 * 118, 7 + ((this.itemIndex + 2 >> 1) + 2 + 1) * 11 + 75, 20);
                    }
                    Game.needsRepaint = false;
                    break;
                }
            }
        }
        catch (Exception exception) {
        }
    }

    private void waitMillis(int millis) {
        final long startTime = System.currentTimeMillis();
        this.repaint();
        this.serviceRepaints();
        while (System.currentTimeMillis() - startTime < millis && !Game.cancelled) {
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.yield();
            }
            catch (Exception ex) {}
        }
    }

    public static void drawPanel(Graphics graphics, int x, int y, int width, int height) {
        graphics.setClip(0, 0, 240, 240);
        graphics.setColor(-15007744);
        graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
        graphics.setColor(-13095383);
        graphics.drawRect(x + 2, y + 2, width - 5, height - 5);
        graphics.drawRect(x + 1, y + 1, width - 3, height - 3);
        graphics.setColor(-4081245);
        graphics.drawRect(x, y, width - 1, height - 1);
    }

    public static void openLevel(final int level) {
        Game.levelChoice = level;
        Game.menuItems = SwimGame.getLevelItems(level);
        Game.screen = 36;
        Game.commandsActive = true;
        Game.cursorVisible = false;
    }

    public synchronized void pointerReleased(final int x, final int y) {
        if (Game.engineActive) {
            Game.engine.keyReleased(0);
        }
    }

    public synchronized void pointerPressed(final int x, final int y) {
        if (Game.screen <= 2) {
            Game.screen = 40;
            Game.cancelled = true;
        }
        if (Game.engineActive) {
            if (this.stage == 16) {
                if (x > 70 && x < 130 && y > 105 && y < 152) {
                    Game.engine.keyPressed(KEY_NUM4);
                    return;
                }
                if (x > 132 && x < 184 && y > 105 && y < 152) {
                    Game.engine.keyPressed(KEY_NUM6);
                    return;
                }
            }
            if (this.stage == 17) {
                if ((SwimGame.gameTime >> 9) % 2 == 0 && SwimGame.liftY >= 85) {
                    if (x > 104 && x < 152 && y > 104 && y < 152) {
                        Game.engine.keyPressed(KEY_NUM5);
                        return;
                    }
                    if (x > 180 && y < 100) {
                        Game.engine.keyPressed(KEY_NUM5);
                        return;
                    }
                    Game.engine.keyPressed(KEY_NUM5);
                }
            }
            if (this.stage == 18) {
                if (SwimGame.phase == 33) {
                    if (x > 110 && x < 130 && y > 110 && y < 130) {
                        Game.engine.keyPressed(KEY_NUM5);
                    }
                    if (x > 110 && x < 130 && y > 90 && y < 110) {
                        Game.engine.keyPressed(KEY_NUM2);
                    }
                    if (x > 110 && x < 130 && y > 130 && y < 150) {
                        Game.engine.keyPressed(KEY_NUM8);
                    }
                    if (x < 110 && x > 90 && y > 110 && y < 130) {
                        Game.engine.keyPressed(KEY_NUM4);
                    }
                    if (x > 130 && x < 165 && y > 110 && y < 130) {
                        Game.engine.keyPressed(KEY_NUM6);
                    }
                    return;
                }
                Game.engine.keyPressed(KEY_NUM1);
            }
            if (this.stage == 19) {
                if (x < 110 && y > 212) {
                    Game.engine.keyPressed(KEY_NUM4);
                }
                if (x > 130 && y > 212) {
                    Game.engine.keyPressed(KEY_NUM6);
                }
            }
            return;
        }
        if (Game.resumePending) {
            Game.screen = this.stage;
            Game.resumePending = false;
            Game.needsRepaint = false;
            for (Game.loopIndex = 0; Game.loopIndex < 10; ++Game.loopIndex) {
                SwimGame.scoreIsNew[Game.loopIndex] = -1;
            }
            return;
        }
        switch (Game.screen) {
            default: {
                break;
            }
            case 40:
            case 39:
            case 38:
            case 37:
            case 36:
            case 35:
            case 34:
            case 33:
            case 32:
            case 31:
            case 30:
            case 0: {
                if (Game.menuItems != null) {
                    Game.itemCount = Game.menuItems.length;
                }
                this.textWidth = Game.measureText(SwimGame.blankLine);
                this.menuHeight = 11 * Game.itemCount;
                if (Game.screen == 34) {
                    this.menuHeight += 9;
                }
                else if (Game.screen == 36) {
                    this.menuHeight = 124;
                }
                this.menuX = 120 - (this.textWidth >> 1) + 1;
                this.menuY = 220 - this.menuHeight - 2;
                if ((Game.paused || Game.screen == 39) && (Game.screen == 33 || Game.screen == 34)) {
                    this.menuY -= 5;
                }
                if (Game.screen == 38 && Game.selectedIndex == 0) {
                    if (x > 200 && y > 200) {
                        if (++Game.row > 2) {
                            Game.row = 2;
                        }
                    }
                    else if (x > 200 && y < 40 && --Game.row < 0) {
                        Game.row = 0;
                    }
                    Game.drawn = false;
                    Game.menuItems = Game.helpPages[Game.row];
                    this.repaint();
                    this.serviceRepaints();
                    return;
                }
                if (Game.screen >= 30) {
                    int menuShift = 0;
                    if (Game.screen == 34) {
                        menuShift = -40;
                    }
                    if (Game.screen == 40) {
                        menuShift = -70;
                    }
                    if (Game.screen == 39) {
                        menuShift = -10;
                    }
                    if (Game.screen == 37) {
                        menuShift = -64;
                    }
                    if (Game.screen == 30) {
                        menuShift = -60;
                    }
                    if (Game.screen == 35) {
                        menuShift = -60;
                    }
                    if (Game.screen == 38) {
                        menuShift = -64;
                    }
                    if (Game.screen == 31) {
                        menuShift = -60;
                    }
                    if (Game.screen == 32) {
                        menuShift = -30;
                    }
                    for (this.itemIndex = 0; this.itemIndex < Game.itemCount; ++this.itemIndex) {
                        if (y > this.menuY + 1 - 5 * Game.itemCount + (this.itemIndex + ((Game.screen == 34) ? 1 : 0)) * 24 + menuShift && y <= this.menuY + 1 - 5 * Game.itemCount + (this.itemIndex + 1 + ((Game.screen == 34) ? 1 : 0)) * 24 + menuShift) {
                            if (Game.settings[4] != 0) {
                                Game.selectedIndex = this.itemIndex;
                            }
                            else if (this.itemIndex != 0) {
                                Game.selectedIndex = this.itemIndex;
                            }
                            else if (Game.screen != 40) {
                                Game.selectedIndex = 0;
                            }
                        }
                    }
                    break;
                }
                break;
            }
            case 52:
            case 53: {
                for (this.itemIndex = 0; this.itemIndex < 12; ++this.itemIndex) {
                    if (this.itemIndex <= 1 && y > 6 + (this.itemIndex + 2) * 24 && y < 6 + (this.itemIndex + 3) * 24 && x > 90 && x < 150) {
                        Game.selectedIndex = this.itemIndex;
                    }
                }
                if (Game.selectedIndex == 1 && y > 78 && y < 102) {
                    if (x < 90) {
                        --this.pageCount;
                    }
                    if (x > 150) {
                        ++this.pageCount;
                    }
                    if (this.pageCount <= 0) {
                        this.pageCount = 10;
                    }
                    if (this.pageCount > 10) {
                        this.pageCount = 1;
                    }
                    break;
                }
                break;
            }
            case 50:
            case 51: {
                if (x < 120) {
                    if (y < 111) {
                        Game.column = 0;
                        Game.row = 0;
                    }
                    if (y > 111) {
                        Game.column = 0;
                        Game.row = 1;
                    }
                }
                if (x > 120) {
                    if (y < 111) {
                        Game.column = 1;
                        Game.row = 0;
                    }
                    if (y > 111) {
                        Game.column = 1;
                        Game.row = 1;
                    }
                }
                break;
            }
        }
        this.repaint();
        this.serviceRepaints();
    }

    public synchronized void keyPressed(final int lastKeyCode) {
        // a full-screen canvas gets the soft keys as key codes instead of as Commands: left is Back, right is OK
        if (lastKeyCode == -6 || lastKeyCode == -7) {
            this.keyPressed(lastKeyCode == -6 ? -21 : -20);
            return;
        }
        this.lastKeyCode = lastKeyCode;
        if (Game.engineActive) {
            Game.engine.keyPressed(lastKeyCode);
            return;
        }
        if (Game.inputLocked) {
            return;
        }
        if (Game.resumePending) {
            Game.screen = this.stage;
            Game.resumePending = false;
            Game.needsRepaint = false;
            for (int i = 0; i < 10; ++i) {
                SwimGame.scoreIsNew[i] = -1;
            }
            return;
        }
        if (Game.screen > 2) {
            this.screenStartTime = System.currentTimeMillis();
        }
        if (Game.screen != 52 && Game.screen != 53) {
            if (Game.screen == 40 && lastKeyCode == -21) {
                if (!Game.exitPending) {
                    openTextInput("", lastKeyCode, Game.selectedIndex);
                }
                else {
                    Game.gameThread = null;
                    Game.midlet.exit();
                }
                return;
            }
            else if (Game.commandsActive && lastKeyCode == -21) {
                if (Game.screen == 33) {
                    Game.saveSettings();
                    if (!Game.inGame) {
                        Game.showMainMenu();
                        Game.selectedIndex = 4;
                    }
                    else {
                        Game.screen = 32;
                        Game.menuItems = Game.resultItems;
                        Game.selectedIndex = 1;
                    }
                }
                else if (Game.screen == 32 || Game.screen == 39) {
                    if (Game.inGame) {
                        Game.iconImages = null;
                        System.gc();
                        if (Game.screen == 39) {
                            SwimGame.stopped = true;
                            final int phase = SwimGame.phase;
                            SwimGame.phase = phase - (SwimGame.phase % 10 - 2);
                            SwimGame.levelReady = false;
                            Game.engineActive = true;
                        }
                        else {
                            Game.engineActive = true;
                            SwimGame.showStart = true;
                            SwimGame.redraw = false;
                            SwimGame.levelReady = false;
                        }
                        this.collectGarbage();
                    }
                    Game.paused = false;
                    Game.pendingLabels = null;
                }
                else if (Game.screen == 34) {
                    Game.selectedIndex = 1;
                    this.keyPressed(-20);
                }
                else if (Game.screen == 30) {
                    Game.showMainMenu();
                    Game.selectedIndex = 1;
                }
                else if (Game.screen == 35) {
                    Game.showMainMenu();
                    Game.selectedIndex = 2;
                }
                else if (Game.screen == 37) {
                    Game.showMainMenu();
                    Game.selectedIndex = 3;
                }
                else if (Game.screen == 38) {
                    Game.cursorVisible = true;
                    Game.screen = 37;
                    Game.menuItems = Game.optionItems;
                    Game.row = 0;
                    this.removeCommand(Game.okCommand);
                    this.removeCommand(Game.secondaryCommand);
                    Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                    this.addCommand(Game.okCommand);
                    this.addCommand(Game.secondaryCommand);
                }
                else if (Game.screen == 31) {
                    Game.showMainMenu();
                    Game.selectedIndex = 4;
                    this.removeCommand(Game.okCommand);
                    this.removeCommand(Game.secondaryCommand);
                    Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                    this.addCommand(Game.okCommand);
                    this.addCommand(Game.secondaryCommand);
                }
                else if (Game.screen == 50) {
                    Game.showModeMenu();
                    Game.selectedIndex = 2;
                }
                else if (Game.screen == 51) {
                    Game.showModeMenu();
                    Game.selectedIndex = 1;
                }
                else if (Game.screen == 36) {
                    Game.screen = 35;
                    Game.menuItems = Game.levelItems;
                    Game.cursorVisible = true;
                    Game.commandsActive = true;
                    Game.selectedIndex = Game.levelChoice;
                    this.removeCommand(Game.okCommand);
                    this.removeCommand(Game.secondaryCommand);
                    Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                    this.addCommand(Game.okCommand);
                    this.addCommand(Game.secondaryCommand);
                }
            }
            else if (Game.screen == 50 || Game.screen == 51) {
                if (this.isSelectKey(lastKeyCode)) {
                    if (Game.column == 0 && Game.row == 0) {
                        Game.nextScreen = 16;
                    }
                    else if (Game.column == 1 && Game.row == 0) {
                        Game.nextScreen = 17;
                    }
                    else if (Game.column == 0 && Game.row == 1) {
                        Game.nextScreen = 18;
                    }
                    else if (Game.column == 1 && Game.row == 1) {
                        Game.nextScreen = 19;
                    }
                    if (Game.screen == 50) {
                        SwimGame.autoPlay = true;
                        SwimGame.levelDone = false;
                        SwimGame.returning = false;
                        Game.screen = Game.nextScreen;
                    }
                    else {
                        Game.screen = 52;
                        Game.needsRepaint = true;
                        Game.itemCount = 2 + this.pageCount;
                        Game.selectedIndex = 0;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == DOWN) {
                    if (Game.row == 0) {
                        Game.row = 1;
                    }
                    else {
                        Game.row = 0;
                        Game.column = 1 - Game.column;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == UP) {
                    if (Game.row == 1) {
                        Game.row = 0;
                    }
                    else {
                        Game.row = 1;
                        Game.column = 1 - Game.column;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == RIGHT) {
                    if (Game.column == 0) {
                        Game.column = 1;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == LEFT && Game.column == 1) {
                    Game.column = 0;
                }
            }
            else if (Game.screen == 38 && Game.selectedIndex == 0 || Game.screen == 31) {
                if (this.getGameAction(lastKeyCode) == DOWN) {
                    if (++Game.row > 2) {
                        Game.row = 2;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == UP) {
                    if (--Game.row < 0) {
                        Game.row = 0;
                    }
                }
                if (Game.screen == 31) {
                    Game.menuItems = Game.helpItems;
                }
                else {
                    Game.menuItems = Game.helpPages[Game.row];
                }
                Game.drawn = false;
                this.removeCommand(Game.okCommand);
                this.removeCommand(Game.secondaryCommand);
                Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                this.addCommand(Game.okCommand);
                this.addCommand(Game.secondaryCommand);
            }
            else if (Game.screen == 39) {
                final String s = Game.menuItems[Game.selectedIndex];
                Game.itemCount = Game.menuItems.length;
                Game.needsRepaint = true;
                if (this.getGameAction(lastKeyCode) == DOWN) {
                    if (++Game.selectedIndex >= Game.itemCount) {
                        Game.selectedIndex = 0;
                    }
                    if (Game.menuItems[Game.selectedIndex] == "") {
                        this.keyPressed(lastKeyCode);
                    }
                }
                else if (this.getGameAction(lastKeyCode) == UP) {
                    if (--Game.selectedIndex < 0) {
                        Game.selectedIndex = Game.itemCount - 1;
                    }
                    if (Game.menuItems[Game.selectedIndex] == "") {
                        this.keyPressed(lastKeyCode);
                    }
                }
                else if (this.isSelectKey(lastKeyCode) && (s.equals("\u91cd\u8bd5") || s.equals("\u4e3b\u83dc\u5355"))) {
                    Game.menuItems = Game.savedItems;
                    Game.cursorVisible = Game.savedCursorVisible;
                    Game.commandsActive = Game.savedCommandsActive;
                    if (s.equals("\u91cd\u8bd5")) {
                        Game.exitPending = true;
                        if (Game.inGame) {
                            Game.iconImages = null;
                            System.gc();
                            SwimGame.stopped = true;
                            SwimGame.phase -= SwimGame.phase % 10 - 2;
                            SwimGame.levelReady = false;
                            Game.engineActive = true;
                        }
                        Game.paused = false;
                        Game.pendingLabels = null;
                    }
                    else {
                        if (Game.gameMenuItems == null) {
                            this.resetInput();
                        }
                        Game.exitPending = false;
                        SwimGame.setMode(false);
                        SwimGame.levelDone = false;
                        Game.paused = false;
                        this.tipShown = false;
                        Game.showMainMenu();
                    }
                }
            }
            else if (Game.screen == 40 || Game.screen == 35 || Game.screen == 33 || Game.screen == 32 || Game.screen == 34 || Game.screen == 30 || Game.screen == 37) {
                Game.itemCount = Game.menuItems.length;
                Game.needsRepaint = true;
                if (Game.gameMenuItems == null) {
                    this.resetInput();
                }
                if (this.getGameAction(lastKeyCode) == DOWN) {
                    if (++Game.selectedIndex >= Game.itemCount) {
                        Game.selectedIndex = 0;
                    }
                    if (Game.menuItems[Game.selectedIndex] == "") {
                        this.keyPressed(lastKeyCode);
                    }
                }
                else if (this.getGameAction(lastKeyCode) == UP) {
                    if (--Game.selectedIndex < 0) {
                        Game.selectedIndex = Game.itemCount - 1;
                    }
                    if (Game.menuItems[Game.selectedIndex] == "") {
                        this.keyPressed(lastKeyCode);
                    }
                }
                else if (this.isSelectKey(lastKeyCode)) {
                    final String label = Game.menuItems[Game.selectedIndex];
                    if (label == Game.gameMenuItems[0]) {
                        SwimGame.returning = true;
                        Game.loadSettings();
                        Game.screen = Game.settings[4];
                        if (Game.settings[3] == 1) {
                            SwimGame.levelDone = true;
                        }
                        else {
                            SwimGame.levelDone = false;
                        }
                    }
                    else if (label == Game.gameMenuItems[1]) {
                        Game.showModeMenu();
                    }
                    else if (label == Game.gameMenuItems[2]) {
                        Game.screen = 35;
                        Game.selectedIndex = 0;
                        Game.menuItems = Game.levelItems;
                        Game.commandsActive = true;
                        Game.cursorVisible = true;
                    }
                    else if (label == Game.gameMenuItems[3]) {
                        Game.selectedIndex = 0;
                        Game.commandsActive = true;
                        Game.cursorVisible = true;
                        Game.menuItems = Game.optionItems;
                        Game.screen = 37;
                    }
                    else if (label == Game.gameMenuItems[4]) {
                        Game.screen = 31;
                        if (Game.helpItems == null) {
                            this.initLists();
                        }
                        Game.selectedIndex = 0;
                        Game.row = 0;
                        Game.menuItems = Game.helpItems;
                        Game.commandsActive = true;
                        Game.cursorVisible = false;
                        this.removeCommand(Game.okCommand);
                        this.removeCommand(Game.secondaryCommand);
                        Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                        this.addCommand(Game.okCommand);
                        this.addCommand(Game.secondaryCommand);
                    }
                    else if (label == Game.gameMenuItems[5]) {
                        if (!Game.exitPending) {
                            this.openTextInput(label, lastKeyCode, Game.selectedIndex);
                        }
                        else {
                            Game.gameThread = null;
                            Game.midlet.exit();
                        }
                        return;
                    }
                    else if (label == Game.resultItems[0]) {
                        if (Game.inGame) {
                            Game.iconImages = null;
                            System.gc();
                            Game.engineActive = true;
                            SwimGame.showStart = true;
                            SwimGame.redraw = false;
                            SwimGame.levelReady = false;
                            this.collectGarbage();
                        }
                        Game.paused = false;
                        Game.pendingLabels = null;
                    }
                    else if (label == Game.resultItems[1]) {
                        if (Game.settings[4] != SwimGame.gameMode) {
                            SwimGame.setMode(true);
                        }
                        else {
                            SwimGame.setMode(false);
                        }
                        SwimGame.levelDone = false;
                        Game.paused = false;
                        return;
                    }
                    else if (label == Game.resultItems[2]) {
                        if (!Game.exitPending) {
                            this.openTextInput(label, lastKeyCode, Game.selectedIndex);
                        }
                        else {
                            Game.gameThread = null;
                            Game.midlet.exit();
                        }
                        return;
                    }
                    else if (!label.equals("\u662f") && !label.equals("\u5426")) {
                        if (Game.menuItems == Game.optionItems) {
                            Game.row = 0;
                            if (Game.helpPages == null) {
                                this.initLists();
                            }
                            Game.menuItems = Game.helpPages[(Game.selectedIndex == 0) ? Game.selectedIndex : (Game.selectedIndex + 2)];
                            Game.cursorVisible = false;
                            Game.screen = 38;
                            this.removeCommand(Game.okCommand);
                            this.removeCommand(Game.secondaryCommand);
                            Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                            this.addCommand(Game.okCommand);
                            this.addCommand(Game.secondaryCommand);
                        }
                        else if (label == Game.levelItems[0]) {
                            Game.openLevel(0);
                            this.removeCommand(Game.okCommand);
                            this.removeCommand(Game.secondaryCommand);
                            Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                            this.addCommand(Game.okCommand);
                            this.addCommand(Game.secondaryCommand);
                        }
                        else if (label == Game.levelItems[1]) {
                            Game.openLevel(1);
                            this.removeCommand(Game.okCommand);
                            this.removeCommand(Game.secondaryCommand);
                            Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                            this.addCommand(Game.okCommand);
                            this.addCommand(Game.secondaryCommand);
                        }
                        else if (label == Game.levelItems[2]) {
                            Game.openLevel(2);
                            this.removeCommand(Game.okCommand);
                            this.removeCommand(Game.secondaryCommand);
                            Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                            this.addCommand(Game.okCommand);
                            this.addCommand(Game.secondaryCommand);
                        }
                        else if (label == Game.levelItems[3]) {
                            Game.openLevel(3);
                            this.removeCommand(Game.okCommand);
                            this.removeCommand(Game.secondaryCommand);
                            Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                            this.addCommand(Game.okCommand);
                            this.addCommand(Game.secondaryCommand);
                        }
                        else if (label == Game.levelItems[4]) {
                            Game.openLevel(4);
                            this.removeCommand(Game.okCommand);
                            this.removeCommand(Game.secondaryCommand);
                            Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                            this.addCommand(Game.okCommand);
                            this.addCommand(Game.secondaryCommand);
                        }
                        else if (label == Game.modeItems[0]) {
                            Game.screen = 53;
                            Game.selectedIndex = 0;
                        }
                        else if (label == Game.modeItems[1]) {
                            Game.screen = 51;
                            Game.selectedIndex = 0;
                        }
                        else if (label == Game.modeItems[2]) {
                            Game.screen = 50;
                            Game.selectedIndex = 0;
                        }
                    }
                    else {
                        Game.screen = Game.savedScreen;
                        Game.menuItems = Game.savedItems;
                        if (Game.savedSelection != Integer.MAX_VALUE) {
                            Game.selectedIndex = Game.savedSelection;
                        }
                        Game.cursorVisible = Game.savedCursorVisible;
                        Game.commandsActive = Game.savedCommandsActive;
                        if (label.equals("\u662f")) {
                            Game.exitPending = true;
                            if (Game.savedKeyCode != Integer.MAX_VALUE) {
                                this.keyPressed(Game.savedKeyCode);
                            }
                            if (Game.inGame) {
                                Game.engineActive = true;
                            }
                        }
                        Game.exitPending = false;
                    }
                }
                if (Game.menuItems == Game.gameMenuItems && Game.settings[4] == 0 && Game.selectedIndex == 0) {
                    if (this.getGameAction(lastKeyCode) == DOWN) {
                        Game.selectedIndex = 1;
                    }
                    else {
                        Game.selectedIndex = Game.itemCount - 1;
                    }
                }
            }
        }
        else {
            Game.itemCount = 2 + this.pageCount;
            if (this.isSelectKey(lastKeyCode) && Game.selectedIndex > 1) {
                if (this.editingName && lastKeyCode == KEY_NUM5) {
                    Game.pressKey(5, System.currentTimeMillis());
                }
                else {
                    this.editingName = !this.editingName;
                    Game.commandsActive = !this.editingName;
                    if (this.editingName) {
                        this.removeCommand(Game.secondaryCommand);
                        Game.secondaryCommand = new Command("\u5220\u9664", Command.EXIT, 0);
                        this.addCommand(Game.secondaryCommand);
                        if (Game.playerNames[Game.selectedIndex - 2] != null && (Game.playerNames[Game.selectedIndex - 2].length() < "Playman".length() || !Game.playerNames[Game.selectedIndex - 2].substring(0, "Playman".length()).toUpperCase().equals("Playman".toUpperCase()))) {
                            setCurrentText(Game.playerNames[Game.selectedIndex - 2]);
                        }
                        else {
                            setCurrentText("");
                        }
                    }
                    else {
                        this.removeCommand(Game.secondaryCommand);
                        Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                        this.addCommand(Game.secondaryCommand);
                        Game.playerNames[Game.selectedIndex - 2] = buildNameDisplay(0L, false);
                    }
                }
            }
            else if (this.isSelectKey(lastKeyCode) && Game.selectedIndex == 0) {
                SwimGame.autoPlay = false;
                SwimGame.playerCount = this.pageCount;
                SwimGame.playerNames = Game.playerNames;
                SwimGame.returning = false;
                Game.settings[7] = this.pageCount;
                if (Game.screen == 53) {
                    SwimGame.levelDone = true;
                    Game.settings[3] = 1;
                    Game.screen = 16;
                }
                else {
                    SwimGame.levelDone = false;
                    Game.settings[3] = 0;
                    Game.screen = Game.nextScreen;
                }
            }
            else if (this.isSelectKey(lastKeyCode) && Game.selectedIndex == 1) {
                if (++this.pageCount > 10) {
                    this.pageCount = 1;
                }
            }
            else if (lastKeyCode == -21 && !this.editingName) {
                if (Game.screen == 52) {
                    Game.screen = 51;
                    Game.needsRepaint = true;
                    Game.drawn = false;
                }
                else {
                    Game.showModeMenu();
                    Game.selectedIndex = 0;
                }
            }
            else if (this.editingName) {
                if (lastKeyCode >= KEY_NUM0 && lastKeyCode <= KEY_NUM9) {
                    Game.pressKey(lastKeyCode - KEY_NUM0, System.currentTimeMillis());
                }
                else if (lastKeyCode == -21) {
                    Game.deleteChar();
                }
                else if (this.getGameAction(lastKeyCode) == UP || this.getGameAction(lastKeyCode) == DOWN) {
                    this.editingName = false;
                    Game.commandsActive = true;
                    this.removeCommand(Game.secondaryCommand);
                    Game.secondaryCommand = new Command("\u8fd4\u56de", Command.EXIT, 0);
                    this.addCommand(Game.secondaryCommand);
                    Game.playerNames[Game.selectedIndex - 2] = buildNameDisplay(0L, false);
                }
            }
            else {
                Game.needsRepaint = true;
                if (this.getGameAction(lastKeyCode) == DOWN) {
                    if (Game.selectedIndex < 2) {
                        ++Game.selectedIndex;
                    }
                    else {
                        Game.selectedIndex += 2;
                    }
                    if (Game.selectedIndex >= Game.itemCount) {
                        Game.selectedIndex = 0;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == UP) {
                    if (Game.selectedIndex > 2) {
                        Game.selectedIndex -= 2;
                    }
                    else {
                        --Game.selectedIndex;
                    }
                    if (Game.selectedIndex < 0) {
                        Game.selectedIndex = Game.itemCount - 1;
                    }
                }
                else if (this.getGameAction(lastKeyCode) == LEFT) {
                    if (Game.selectedIndex == 1) {
                        if (--this.pageCount < 1) {
                            this.pageCount = 10;
                        }
                    }
                    else if (Game.selectedIndex > 1 && (this.pageCount % 2 == 0 || Game.selectedIndex < this.pageCount + 1)) {
                        if (Game.selectedIndex % 2 == 0) {
                            ++Game.selectedIndex;
                        }
                        else {
                            --Game.selectedIndex;
                        }
                    }
                }
                else if (this.getGameAction(lastKeyCode) == RIGHT) {
                    if (Game.selectedIndex == 1) {
                        if (++this.pageCount > 10) {
                            this.pageCount = 1;
                        }
                    }
                    else if (Game.selectedIndex > 1 && (this.pageCount % 2 == 0 || Game.selectedIndex < this.pageCount + 1)) {
                        if (Game.selectedIndex % 2 == 1) {
                            --Game.selectedIndex;
                        }
                        else {
                            ++Game.selectedIndex;
                        }
                    }
                }
            }
        }
        this.tipShown = false;
        Game.needsRepaint = true;
        this.repaint();
        this.serviceRepaints();
    }

    public void keyReleased(final int keyCode) {
        if (Game.engineActive) {
            Game.engine.keyReleased(keyCode);
        }
    }

    public static void showMainMenu() {
        Game.screen = 40;
        Game.menuItems = Game.gameMenuItems;
        Game.selectedIndex = 0;
        Game.row = 0;
        Game.column = 0;
        if (Game.settings[4] == 0) {
            Game.selectedIndex = 1;
        }
        Game.cursorVisible = true;
        Game.commandsActive = false;
        Game.needsRepaint = true;
        AlertSounds.reset();
    }

    public static void showModeMenu() {
        Game.screen = 30;
        Game.menuItems = Game.modeItems;
        Game.selectedIndex = 0;
        Game.commandsActive = true;
        Game.needsRepaint = true;
    }

    public void showNotify() {
        Game.hidden = false;
    }

    public void hideNotify() {
        Game.hidden = true;
        AlertSounds.reset();
        if (Game.engineActive) {
            showResultMenu();
        }
    }

    public static void showResultMenu() {
        Game.selectedIndex = 0;
        Game.screen = 32;
        Game.buildIcon(0, '\u0004', 234, 24);
        Game.buildIcon(1, '\u0002', 234, 24);
        Game.menuItems = Game.resultItems;
        Game.commandsActive = true;
        Game.cursorVisible = true;
        Game.drawn = false;
        Game.needsRepaint = true;
        Game.paused = true;
        Game.engineActive = false;
    }

    public static void showNameMenu() {
        Game.selectedIndex = 0;
        Game.screen = 39;
        Game.buildIcon(0, '\u0004', 234, 24);
        Game.buildIcon(1, '\u0002', 234, 24);
        Game.menuItems = new String[] { "\u91cd\u8bd5", "\u4e3b\u83dc\u5355" };
        Game.commandsActive = true;
        Game.cursorVisible = true;
        Game.drawn = false;
        Game.needsRepaint = true;
        Game.paused = true;
        Game.engineActive = false;
    }

    private void openTextInput(final String text, final int keyCode, final int selection) {
        Game.exitPending = false;
        Game.engineActive = false;
        Game.savedScreen = Game.screen;
        Game.savedItems = Game.menuItems;
        Game.savedCursorVisible = Game.cursorVisible;
        Game.savedCommandsActive = Game.commandsActive;
        Game.screen = 34;
        Game.menuItems = new String[] { "\u662f", "\u5426" };
        Game.selectedIndex = 0;
        Game.lastText = text;
        Game.savedKeyCode = keyCode;
        Game.savedSelection = selection;
        Game.commandsActive = true;
        Game.cursorVisible = true;
        this.tipShown = false;
        this.repaint();
        this.serviceRepaints();
    }

    public boolean isSelectKey(final int keyCode) {
        return this.getGameAction(keyCode) == FIRE || keyCode == -20 || keyCode == KEY_NUM5;
    }

    public static byte[] readRecord(final String name) throws Exception {
        final RecordStore store = RecordStore.openRecordStore(name, false);
        final byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    public static void writeRecord(final String name, byte[] array) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(array, 0, array.length);
            array = byteArrayOutputStream.toByteArray();
            if (store.getNumRecords() == 1) {
                store.setRecord(1, array, 0, array.length);
            }
            else {
                store.addRecord(array, 0, array.length);
            }
        }
        finally {
            store.closeRecordStore();
        }
    }

    private static void loadSettings() {
        try {
            final byte[] record = readRecord("playman2");
            final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
            for (Game.loopIndex = 0; Game.loopIndex < Game.settings.length; ++Game.loopIndex) {
                Game.settings[Game.loopIndex] = dataInputStream.readInt();
            }
            for (Game.loopIndex = 0; Game.loopIndex < 10; ++Game.loopIndex) {
                Game.lastText = dataInputStream.readUTF();
                if (Game.lastText != null && Game.lastText.length() >= 2) {
                    Game.playerNames[Game.loopIndex] = Game.lastText;
                }
                else {
                    Game.playerNames[Game.loopIndex] = new StringBuffer().append("Playman").append((Game.loopIndex < 9) ? new StringBuffer().append("").append(Game.loopIndex + 1).toString() : "").toString();
                }
            }
        }
        catch (Exception ex) {}
    }

    public static void saveSettings() {
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            for (Game.loopIndex = 0; Game.loopIndex < Game.settings.length; ++Game.loopIndex) {
                dataOutputStream.writeInt(Game.settings[Game.loopIndex]);
            }
            for (Game.loopIndex = 0; Game.loopIndex < 10; ++Game.loopIndex) {
                dataOutputStream.writeUTF(Game.playerNames[Game.loopIndex]);
            }
            writeRecord("playman2", byteArrayOutputStream.toByteArray());
        }
        catch (Exception ex) {}
    }

    public void resetInput() {
        Game.inputLocked = true;
        Game.inputLocked = false;
    }

    public void collectGarbage() {
        System.gc();
    }

    public void initLists() {
    }

    public void commandAction(final Command command, final Displayable displayable) {
        if (command.getLabel() == "\u786e\u5b9a") {
            if (Game.engineActive) {
                Game.engine.keyPressed(KEY_NUM5);
                return;
            }
            keyPressed(-20);
        }
        else {
            if (command.getLabel() == "\u8fd4\u56de") {
                if (Game.screen == 52 || Game.screen == 53) {
                    showModeMenu();
                    Game.selectedIndex = 0;
                    return;
                }
                if (Game.screen == 34) {
                    Game.screen = Game.savedScreen;
                    Game.menuItems = Game.savedItems;
                    Game.exitPending = false;
                    Game.cursorVisible = Game.savedCursorVisible;
                    Game.commandsActive = Game.savedCommandsActive;
                    Game.selectedIndex = 1;
                    if (Game.screen == 35) {
                        Game.selectedIndex = 5;
                    }
                    return;
                }
                this.keyPressed(-21);
            }
            if (command.getLabel() == "\u5220\u9664") {
                deleteChar();
            }
        }
    }

    public static void applySoundSetting(final int tone) {
        if (Game.settings[1] == 1) {}
    }

    public static void applyVibrateSetting() {
        if (Game.settings[2] == 1) {}
    }

    private static int charIndex(char c) {
        c = Character.toLowerCase(c);
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 1;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 27;
        }
        for (int i = 0; i < Game.extraChars.length; ++i) {
            if (c == Game.extraChars[i]) {
                return 37 + i;
            }
        }
        return 0;
    }

    public static int measureText(final String s) {
        int width = 0;
        for (Game.scanIndex = 0; Game.scanIndex < s.length(); ++Game.scanIndex) {
            width += Game.charWidths[charIndex(s.charAt(Game.scanIndex))];
        }
        return width + 1;
    }

    public static void drawText(final Graphics graphics, final String text, final int x, final int y, final int anchor) {
        drawStyledText(graphics, text, x, y, 0, anchor, true);
    }

    public static void drawStyledText(final Graphics graphics, final String text, int x, int y, final int cutTop, final int anchor, final boolean fullScreen) {
        try {
            if (!fullScreen) {
                Game.savedClipX = graphics.getClipX();
                Game.savedClipY = graphics.getClipY();
                Game.savedClipWidth = graphics.getClipWidth();
                Game.savedClipHeight = graphics.getClipHeight();
            }
            if ((anchor & Graphics.LEFT) != 0) {
                // x is already the left edge
            }
            else if ((anchor & Graphics.RIGHT) != 0) {
                x -= measureText(text);
            }
            else if ((anchor & Graphics.HCENTER) != 0) {
                x -= measureText(text) >> 1;
            }
            if ((anchor & Graphics.TOP) != 0) {
                // y is already the top edge
            }
            else if ((anchor & Graphics.BOTTOM) != 0) {
                y -= 9;
            }
            else if ((anchor & Graphics.BASELINE) != 0) {
                y -= 14;
            }
            else if ((anchor & Graphics.VCENTER) != 0) {
                y -= 4;
            }
            for (int i = 0; i < text.length(); ++i) {
                final int glyph = charIndex(text.charAt(i));
                graphics.setClip(x, y + cutTop, Game.charWidths[glyph], 9 - cutTop);
                if (!fullScreen) {
                    if (x >= Game.savedClipX && x + Game.charWidths[glyph] <= Game.savedClipX + Game.savedClipWidth && y >= Game.savedClipY && y + 9 <= Game.savedClipY + Game.savedClipHeight) {
                        graphics.drawImage(Game.fontImage, x - Game.charOffsets[glyph], y + cutTop, Graphics.TOP | Graphics.LEFT);
                    }
                }
                else {
                    graphics.drawImage(Game.fontImage, x - Game.charOffsets[glyph], y + cutTop, Graphics.TOP | Graphics.LEFT);
                }
                x += Game.charWidths[glyph];
            }
            if (fullScreen) {
                graphics.setClip(0, 0, 240, 240);
            }
            else {
                graphics.setClip(Game.savedClipX, Game.savedClipY, Game.savedClipWidth, Game.savedClipHeight);
            }
        }
        catch (Exception ex) {}
    }

    public static void initNameKeys() {
        Game.cursorPos = 0;
        Game.letterIndex = 0;
        Game.lastKeyTime = 0L;
        Game.nameBuffer = new char[Game.maxNameLength];
        for (Game.scanIndex = 0; Game.scanIndex < Game.maxNameLength; ++Game.scanIndex) {
            Game.nameBuffer[Game.scanIndex] = ' ';
        }
        Game.charSets = new char[10][];
        Game.charSets[0] = Game.keyZeroChars;
        Game.charSets[1] = Game.keyOneChars;
        Game.charSets[2] = Game.keyTwoChars;
        Game.charSets[3] = Game.keyThreeChars;
        Game.charSets[4] = Game.keyFourChars;
        Game.charSets[5] = Game.keyFiveChars;
        Game.charSets[6] = Game.keySixChars;
        Game.charSets[7] = Game.keySevenChars;
        Game.charSets[8] = Game.keyEightChars;
        Game.charSets[9] = Game.keyNineChars;
    }

    public static void pressKey(final int currentKey, final long lastKeyTime) {
        if (Game.currentKey == currentKey && lastKeyTime <= Game.lastKeyTime + Game.keyTimeout) {
            ++Game.letterIndex;
            if (Game.letterIndex >= Game.charSets[Game.currentKey].length) {
                Game.letterIndex = 0;
            }
        }
        else {
            if (Game.atStart) {
                Game.atStart = false;
            }
            else {
                ++Game.cursorPos;
            }
            if (Game.cursorPos >= Game.maxNameLength) {
                Game.cursorPos = Game.maxNameLength - 1;
            }
            Game.currentKey = currentKey;
            Game.letterIndex = 0;
        }
        Game.lastKeyTime = lastKeyTime;
        Game.nameBuffer[Game.cursorPos] = Game.charSets[Game.currentKey][Game.letterIndex];
    }

    public static void deleteChar() {
        if (Game.cursorPos < 0) {
            Game.cursorPos = 0;
        }
        Game.nameBuffer[Game.cursorPos] = ' ';
        --Game.cursorPos;
        if (Game.cursorPos < 0) {
            Game.atStart = true;
            Game.cursorPos = 0;
        }
    }

    public static String buildNameDisplay(final long time, final boolean withCursor) {
        Game.renderedName = "";
        for (Game.scanIndex = 0; Game.scanIndex < Game.cursorPos + 1; ++Game.scanIndex) {
            Game.renderedName = new StringBuffer().append(Game.renderedName).append(Game.nameBuffer[Game.scanIndex]).toString();
        }
        if (withCursor && time > Game.lastKeyTime + Game.keyTimeout) {
            Game.renderedName = new StringBuffer().append(Game.renderedName).append(Game.cursorChars[(int)((time >> 9) % 2)]).toString();
        }
        if (Game.atStart && withCursor) {
            return new StringBuffer().append("").append(Game.cursorChars[(int)((time >> 9) % 2)]).toString();
        }
        return Game.renderedName;
    }

    public static String getCurrentText() {
        return Game.currentText;
    }

    public static void setCurrentText(String text) {
        if (text == null) {
            text = "";
        }
        Game.currentText = text;
        for (Game.scanIndex = 0; Game.scanIndex < text.length(); ++Game.scanIndex) {
            Game.nameBuffer[Game.scanIndex] = text.charAt(Game.scanIndex);
        }
        Game.cursorPos = text.length() - 1;
    }

    static {
        // each glyph's x offset in the font strip is the sum of the widths before it
        int offset = 0;
        scanIndex = 0;
        while (scanIndex < 78) { charOffsets[scanIndex] = offset; offset += charWidths[scanIndex]; scanIndex++; }
        keyOneChars = new char[]{'1'};
        keyTwoChars = new char[]{'a', 'b', 'c', '2'};
        keyThreeChars = new char[]{'d', 'e', 'f', '3'};
        keyFourChars = new char[]{'g', 'h', 'i', '4'};
        keyFiveChars = new char[]{'j', 'k', 'l', '5'};
        keySixChars = new char[]{'m', 'n', 'o', '6'};
        keySevenChars = new char[]{'p', 'q', 'r', 's', '7'};
        keyEightChars = new char[]{'t', 'u', 'v', '8'};
        keyNineChars = new char[]{'w', 'x', 'y', 'z', '9'};
        keyZeroChars = new char[]{' ', '0'};
        cursorChars = new char[]{'\u0003', ' '};
        Game.currentKey = 0;
        Game.letterIndex = 0;
        Game.cursorPos = 0;
        Game.lastKeyTime = 0L;
        Game.keyTimeout = 1000L;
        Game.maxNameLength = 8;
        Game.atStart = false;
    }
}
