/*
 * Runs one level-based game screen: reset clears its state, loads saved progress and builds a
 * fresh GameWorld, and after that update and paint are called each frame. update advances the
 * world and moves through play, a pass or lose overlay, and a win screen. It reacts once the
 * static lost or levelPassed flags turn true; this class itself only ever sets them to false.
 * paint draws the HUD, the world, a panel at the right edge and, while delay is positive, an
 * overlay that drops in from the top. saveGame and loadGame write and read one record in a fixed
 * field order, so the two must change together.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends Core.GameScreen {
/**
 * Drops the background, win and main-menu images, but keeps resultImage and lockImage. reset
 * reloads the background only when it is null. loadWinImages reloads the main-menu and win images
 * only when winImage is null, so each image comes back on its next use.
 */
public final void releaseImages() {
    bgImage = null;
    winImage = null;
    mainmenuImage = null;
}
    /**
     * Set when the last level is passed. update then shows the win screen for 100 frames and moves
     * to screen 25, and paint draws the win images.
     */
    private boolean finished;
    public static boolean lost;
    public static boolean levelPassed;
    /**
     * Number of levels. It sizes levelProgress and must equal the length of rewards, which is
     * indexed by level - 1 (51 entries).
     */
    static int totalLevels = 51;
     /**
      * Only ever 3 or 0 in this class. It is set to 3 when an overlay starts and to 0 once the
      * drop has rested for more than 46 frames or, on a pass, input 18 is pressed. paint shows the
      * overlay while it is positive, and update moves on once it is not.
      */
     private int delay;
    /**
     * Per-frame step of the overlay drop; it grows by 3 on each painted frame, so the drop speeds
     * up.
     */
    private int dropSpeed;
    /**
     * Offset of the overlay images below clipY, clamped at half the clip height.
     */
    private int dy;
    /**
     * Frames the overlay has rested at its clamped position; once it passes 46 the overlay ends.
     */
    private int frameCount;
    public static int tick;
    /**
     * Current level, counted from 1. rewards, levelCompletion and levelProgress are indexed with
     * level - 1, so it must stay within 1..totalLevels whenever those are read.
     */
    public static int level = 1;
    /**
     * Seven ints written right after the flag in the save record and read back from the same
     * place; reset zeroes them first.
     */
    private int items[] = new int[7];
    public static Random random = new Random();
    /**
     * Passed to loadGame as init on each reset; true forces level back to 1 after the record is
     * read.
     */
    private boolean newGame = true;
    /**
     * Shared static world, replaced by a new GameWorld on each reset. paint and update use it
     * without a null check, so reset must run first.
     */
    static GameWorld world;
    private Image bgImage;
    private Image resultImage;
    private Image mainmenuImage;
    /**
     * One slot per level; this class only ever writes zeros into it.
     */
    private int[] levelProgress = new int[totalLevels];
    /**
     * Right edge that paint uses to anchor the panel and background images, 3 px in from the
     * screen's right side.
     */
    private int avatarX = Core.App.width - 3;

    /**
     * Tile drawn over the overlay's background area; it is loaded with resultImage and released
     * with it in update.
     */
    private Image lockImage;

    /**
     * Makes the pass overlay start only once per passed level; update clears it when moving on.
     */
    private boolean resultShown;

    /**
     * gameState 6 turns newGame off. reset() passes newGame to loadGame as init, so only then
     * does the saved level survive loading; otherwise level is forced back to 1 while the rest of
     * the record is still read.
     */
    public LevelScreen(int gameState) {
        if (gameState == 6) {
            this.newGame = false;
        } else {
            this.newGame = true;
        }
        // reset sets these again, so they hold their starting values whether or not reset has run
        // yet.
        level = 1;        
        tick = 0;  
    }


    /**
     * Must run before the first update or paint. It clears input and all per-run state and zeroes
     * items and levelProgress. It then loads the save, so a record can overwrite those zeros and
     * the level, and only after that builds and initialises a new world.
     */
    public final void reset() {
        Core.Input.clear();
        this.resultShown = false;
        this.avatarX = Core.App.width - 3;
        tick = 0;
        level = 1;
        this.finished = false;
        lost = false;
        levelPassed = false;
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = 0;
        }
        for (int i = 0; i < this.levelProgress.length; i++) {
            this.levelProgress[i] = 0;
        }

        // Loaded once and kept across resets until releaseImages clears it; a load failure only
        // prints the stack trace and leaves it null.
        if (bgImage == null) {
            try {
                this.bgImage = Image.createImage("/in.png");
                
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // With loadMode 0 or no record, level stays at the 1 set above and items stay zero.
        loadGame(this.newGame);
        resetView();
        SmsForm.setSelection(0, -1);

        // The new world is built after loading and replaces any world left from an earlier reset.
        world = new GameWorld();
        world.init();
    }

    /**
     * Restarts the drop at dy 0 with step 3 and clears the rest count. Images load only when
     * resultImage is null. update nulls it after every overlay, so the next call picks the pass or
     * lose picture from levelPassed, which must already be set. If that first image fails to load,
     * resultImage stays null and paint draws no overlay.
     */
    private void loadResultImages() {
        this.dy = 0;
        this.dropSpeed = 3;
        this.frameCount = 0;
        if (this.resultImage == null) {
            try {
                if (levelPassed) {
                    this.resultImage = Image.createImage("/passLevel.png");
                } else {
                    this.resultImage = Image.createImage("/lose.png");
                }  
                this.mainmenuImage = Image.createImage("/main_splash1/mainmenu13.png");
                this.lockImage = Image.createImage("/okhoa.png");
            } catch (IOException e) {
            }
        }
    }

    public final void resetView() {
        setViewport(320, 260, !Core.App.touchEnabled ? 20 : 0);
    }

    public final void onPressed(int x, int y) {
    }

    public final void onReleased(int x, int y) {
    }

    public final void handleKey(int keycode, int repeat, int code) {
        // Keycode 2 becomes input 20, which update treats as the request to open menu 3 during
        // play. Every other key goes to the world with only repeat and code; the keycode itself is
        // not passed on.
        switch (keycode) {
            case 2:
                Core.Input.press(20);
                break;
            default:
                if (world != null) {
                    world.onKey(repeat , code);
                }
                break;
        }
    }

    public final void onKeyReleased(int keycode, int repeated, int action) {
    }

    /**
     * Only on touch devices: clears the buttons, then places 30 by 30 button 2 in the top-right
     * corner and button 0 in the bottom-left. update calls it again after each pass or loss.
     */
    public final void layoutButtons() {
        if (!Core.App.touchEnabled) {
            return;
        }
        Core.TouchButtons.clear();
        Core.TouchButtons.add(2, Core.App.width - 30, 0, 30, 30);
        Core.TouchButtons.add(0, 0, Core.App.height - 30, 30, 30);
    }

    /**
     * The draw order sets the layering: black full-screen fill, then the clip to the viewport,
     * HUD, world, right-edge panel and background, the result overlay, and last the win images.
     */
    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Core.App.width, Core.App.height);
        // The clip is set after the full-screen fill, so only that fill reaches outside the
        // viewport.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        drawHud(g);
        world.paint(g);

        // Anchored BOTTOM|RIGHT, both images extend up and left from avatarX, which sits 3 px in
        // from the right edge.
        g.drawImage(LevelData.panelImage, this.avatarX, 30, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(this.bgImage, this.avatarX - 8, 23, Graphics.BOTTOM | Graphics.RIGHT);
        // Equivalent to delay > 0 with either flag set; delay is the switch that turns the overlay
        // off.
        if ((levelPassed && delay > 0) || (lost && delay > 0)) {
            if (this.resultImage != null) {
                g.setColor(0);
                g.fillRect(0, 0, Core.App.width, 30);
                // Fills the area between the two black 30 px bars with lockImage tiles every 120
                // px across and 45 px down, anchored TOP|LEFT.
                for (int i = 0; i < Core.App.width; i += 120) {
                    for (int j = 30; j < Core.App.height - 30; j += 45) {
                        g.drawImage(lockImage, i, j, Graphics.TOP | Graphics.LEFT);
                    }
                }
                g.fillRect(0, Core.App.height - 30, Core.App.width, 30);
                // Both images share one centre, at mid-width and dy below clipY, so they fall
                // together with the result picture drawn on top.
                g.drawImage(this.mainmenuImage, Core.App.width >> 1, this.clipY + dy, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.resultImage, Core.App.width >> 1, this.clipY + dy, Graphics.VCENTER | Graphics.HCENTER);
                if (levelPassed) {
                    // rewards is indexed by level - 1, so level 1 shows 60 and level 51 shows
                    // 1060.
                    Core.App.context.textRenderer.drawWrapped(g, "B\u1ea1n \u0111\u00e3 v\u01b0\u1ee3t qua M\u00e0n " + LevelScreen.level + " v\u00e0 \u0111\u01b0\u1ee3c th\u01b0\u1edfng " + rewards[LevelScreen.level - 1] + " ti\u1ec1n", Core.App.width / 2, 40, 2, 200);

                    // The extra line appears only while this level's levelCompletion value is
                    // below 3. The three level lists below do not overlap, so at most one extra
                    // line is drawn; other levels show only the reward.
                    if (LevelData.levelCompletion[LevelScreen.level - 1] < 3) {
                        // Levels 26 and 31 name the hero and the skill; level 3 also names the
                        // prize. These level lists must agree with getHeroName and getSkillName,
                        // which return " " for any level they do not map.
                        if (LevelScreen.level == 3 || LevelScreen.level == 26 || LevelScreen.level == 31) {
                            // The prize index is the first positive itemSlots value minus one. For
                            // example, slots {0, 4, 2} give index 3 and prizeNames[3]. With no
                            // positive slot the index stays 0.
                            if (LevelScreen.level == 3) {
                                int index = 0;
                                for (int i = 0; i < LevelData.itemSlots.length; i++) {
                                    if (LevelData.itemSlots[i] > 0) {
                                        index = LevelData.itemSlots[i] - 1;
                                        break;
                                    }
                                }
                                Core.App.context.textRenderer.drawWrapped(g, "B\u1ea1n \u0111\u00e3 thu ph\u1ee5c \u0111\u01b0\u1ee3c T\u01b0\u1edbng " + this.getHeroName(LevelScreen.level) + " v\u00e0 luy\u1ec7n th\u00e0nh c\u00f4ng tuy\u1ec7t chi\u00eau " + this.getSkillName(LevelScreen.level) + " v\u00e0 nh\u1eadn \u0111\u01b0\u1ee3c v\u1eadt ph\u1ea9m " + this.prizeNames[index], Core.App.width / 2, Core.App.height - 80, 2, 200);
                            }
                            else
                                Core.App.context.textRenderer.drawWrapped(g, "B\u1ea1n \u0111\u00e3 thu ph\u1ee5c \u0111\u01b0\u1ee3c T\u01b0\u1edbng " + this.getHeroName(LevelScreen.level) + " v\u00e0 luy\u1ec7n th\u00e0nh c\u00f4ng tuy\u1ec7t chi\u00eau " + this.getSkillName(LevelScreen.level), Core.App.width / 2, Core.App.height - 80, 2, 200);

                        }
                        // Hero-only levels; each must have a case in getHeroName.
                        if (LevelScreen.level == 8 || LevelScreen.level == 14 || LevelScreen.level == 20
                                || LevelScreen.level == 34 || LevelScreen.level == 39
                                || LevelScreen.level == 43 || LevelScreen.level == 46
                                || LevelScreen.level == 49 || LevelScreen.level == 50) {
                            Core.App.context.textRenderer.drawWrapped(g, "B\u1ea1n \u0111\u00e3 thu ph\u1ee5c \u0111\u01b0\u1ee3c T\u01b0\u1edbng " + this.getHeroName(LevelScreen.level), Core.App.width / 2, Core.App.height - 80, 2, 200);
                        }
                        // Skill-only levels; each must have a case in getSkillName.
                        if (LevelScreen.level == 1 || LevelScreen.level == 6|| LevelScreen.level == 19) {
                            Core.App.context.textRenderer.drawWrapped(g, "B\u1ea1n \u0111\u00e3 luy\u1ec7n th\u00e0nh c\u00f4ng Tuy\u1ec7t Chi\u00eau " + this.getSkillName(LevelScreen.level), Core.App.width / 2, Core.App.height - 80, 2, 200);
                        }
                    }
                }

                // Drop animation, one step per paint. Starting from dy 0 and step 3, dy runs 3, 9,
                // 18, 30, 45 and onward. With a clip height of 260 it passes 130 on the ninth
                // frame and is clamped there. frameCount then counts up, and on the 47th clamped
                // frame delay drops to 0.
                this.dy += this.dropSpeed;
                this.dropSpeed += 3;
                if (this.dy >= (this.clipHeight >> 1)) {
                   this.dy = (this.clipHeight >> 1);
                    this.frameCount++;
                    if (this.frameCount > 46) {
                        delay = 0;
                    }
                }
            }
        }
        // The main-menu image sits 10 px right and 10 px up from the centre, behind the centred
        // win image.
        if (this.finished) {
            g.drawImage(this.mainmenuImage, Core.App.width / 2 +10, Core.App.height / 2 -10, Graphics.VCENTER | Graphics.HCENTER);
            g.drawImage(this.winImage, Core.App.width / 2, Core.App.height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Read only through getHeroName; the order follows the level list there.
     */
    private String heroNames[] = {"Trần Lãm", "Ngô Nhật Khánh", "Ngô Xương Xí",
        "Đỗ Cảnh Thạc", "Nguyễn Khoan", "Nguyễn Siêu", "Kiều Công Hãn", "Kiều Thuận",
        "Nguyễn Thủ Tiệp", "Lý Khuê", "Lã Đường", "Phạm Bạch Hổ"};
    private String skillNames[] = {"Hoành Trảm", "Liên Hoàn Tiễn", "Bạch Hổ Cuồng Phong", "Thanh Long Trảm",
        "Huyền Vũ Thuật", "Chu Tước Hỏa Tiễn", "LHK"};
    /**
     * Coins awarded per level, 51 entries indexed by level - 1; the array must stay as long as
     * totalLevels.
     */
    private int rewards[] = {60, 60, 80, 80, 100, 140, 160, 180, 180, 180, 200, 240, 260, 280, 300, 320, 340, 360, 360, 420, 440, 460, 480,
        480, 500, 500, 520, 540, 540, 560, 660, 580, 600, 620, 620, 620, 620, 620, 640, 660, 640, 700, 680, 660, 700, 640, 800, 740, 740, 940, 1060};
    /**
     * Eight prize names indexed by an itemSlots value minus one, so slot values 1 to 8 each map to
     * a name.
     */
    private String prizeNames[] = {"Đùi Gà", "Gà Nguyên Con", "Ngôi Sao May Mắn", "Vòng Đeo Ngọc Bích", "Bùa Hộ Mệnh", "Phục Hồi Thành", "Bầu Hồ Lô", "Bầu Hồ Lô Lớn"};


    /**
     * Maps twelve levels, in rising order, to heroNames[0..11]; level 3 gives heroNames[0] and
     * level 50 gives heroNames[11]. Any other level returns a single space.
     */
    private String getHeroName(int lv) {
        String heroName = " ";
        if (lv == 3) {
            heroName = heroNames[0];
        } else if (lv == 8) {
            heroName = heroNames[1];
        } else if (lv == 14) {
            heroName = heroNames[2];
        } else if (lv == 20) {
            heroName = heroNames[3];
        } else if (lv == 26) {
            heroName = heroNames[4];
        } else if (lv == 31) {
            heroName = heroNames[5];
        } else if (lv == 34) {
            heroName = heroNames[6];
        } else if (lv == 39) {
            heroName = heroNames[7];
        } else if (lv == 43) {
            heroName = heroNames[8];
        } else if (lv == 46) {
            heroName = heroNames[9];
        } else if (lv == 49) {
            heroName = heroNames[10];
        } else if (lv == 50) {
            heroName = heroNames[11];
        }
        return heroName;
    }

    /**
     * Maps six levels to skillNames[0..5]; skillNames[6] is never returned here.
     */
    private String getSkillName(int lv) {
        String skillName = " ";
        if (lv == 1) {
            skillName = skillNames[0];
        } else if (lv == 3) {
            skillName = skillNames[1];
        } else if (lv == 6) {
            skillName = skillNames[2];
        } else if (lv == 19) {
            skillName = skillNames[3];
        } else if (lv == 26) {
            skillName = skillNames[4];
        } else if (lv == 31) {
            skillName = skillNames[5];
        }
        return skillName;
    }

    /**
     * Runs once a frame. The world updates in every state, including during overlays and the win
     * screen. The branches below then handle, in order: play input, the win countdown, the pass
     * overlay and the loss overlay.
     */
    public final void update() {        
        if ( !Core.TouchButtons.active) {
            GameWorld.updateControls();
        }

        world.update();
        // Only during play: input 20 opens menu 3, while inputs 19, 1 and 3 are consumed by
        // clearing the input and do nothing else.
        if (!lost && !finished && !levelPassed) {
            if (Core.Input.isPressed((short) 20)&&!lost) {                
                showMenu((short) 3);
                Core.Input.clear();
            }
            else if (Core.Input.isPressed((short) 19)) {
                Core.Input.clear();
           
            }else if (Core.Input.isPressed((short) 1)) {                
                Core.Input.clear();
            }
            else if (Core.Input.isPressed((short) 3)) {
                Core.Input.clear();
            }
        }

        // Win screen. After 100 frames the stage is reset and, with loadMode 1, the game saves
        // while finished is still true, so the record holds level 1. It then reloads with init and
        // changes to screen 25. The return keeps the pass and loss branches from running.
        if (finished) {
            frameCounter++;
            if (frameCounter >= 100) {
                frameCounter = 0;
                world.resetStage();
                GameState.loadMode = 1;
                saveGame();
                loadGame(true);
                changeScreen((short) 25);
                Core.Input.clear();
            }
            return;
        }

        if (levelPassed) {
            // Input 18 skips the rest of the pass overlay.
            if (Core.Input.isPressed((short) 18) && delay > 0) {
                delay = 0;
            }
            // Passing the last level goes straight to the win screen with no pass overlay; the
            // finished branch takes over from the next frame.
            if (LevelScreen.level == totalLevels) {
                loadWinImages();
                this.finished = true;
            } else if (!this.resultShown) {
                this.resultShown = true;
                this.delay = 3;
                loadResultImages();
            } else if (delay <= 0) {
                // Runs once the overlay has ended and moves to the next level.
                LevelScreen.level++;
                if (LevelScreen.level > totalLevels) {
                    loadWinImages();
                    this.finished = true;
                } else {
                   // the world is not reset when entering levels 11, 21, 31 and 41
                   if ((level == 11||level == 21||level == 31||level == 41)) {
                        
                    }else {
                        world.resetStage();                         
                    }
                    finished = false;
                    lost = false;
                    levelPassed = false;
                    this.resultShown = false;
                    layoutButtons();
              // Uses the new level, which here is at most totalLevels, so the index stays in
              // range.
              levelProgress[LevelScreen.level - 1] = 0;
              // Saved after level++ and with the flags cleared, so the record stores the next
              // level to play; passing level 5 saves 6.
              saveGame();
                }
                levelPassed = false;
                // Dropping the overlay images makes loadResultImages reload the matching picture
                // next time.
                this.resultImage = null;
                this.mainmenuImage = null;
                this.lockImage = null;
                this.resultShown = false;
            }
            // Input is cleared on every frame of the pass state, so keys pressed during it do not
            // reach play.
            Core.Input.clear();
            return;
        }

        if (lost) {
            // resultInit guards the start of the lose overlay, once for each loss.
            if (!this.resultInit) {
                this.delay = 3;
                loadResultImages();
                this.resultInit = true;
            }
            // The flags are cleared before saveGame, so it writes flag false and the current
            // level. loadGame(true) then reads the record back but sets level to 1 in memory
            // before the change to screen 25.
            if (delay <= 0) {
                finished = false;
                lost = false;
                levelPassed = false;
                this.resultShown = false;
                layoutButtons();

                this.resultImage = null;
                this.mainmenuImage = null;
                this.lockImage = null;
                this.resultInit = false;
                world.resetStage();
                GameState.loadMode = 1;
                saveGame();
                loadGame(true);
                changeScreen((short) 25);
            }
        }

    }
    /**
     * Frames shown on the win screen; update resets it to 0 on reaching 100.
     */
    private int frameCounter = 0;
    private boolean resultInit = false;
    /**
     * Loads both win images only when winImage is null; any exception is ignored.
     */
    private void loadWinImages() {
        try {
            if (this.winImage == null) {
                this.mainmenuImage = Image.createImage("/main_splash1/mainmenu13.png");
                this.winImage = Image.createImage("/win.png");
            }
        } catch (Exception e) {
        }
    }
    private Image winImage;
    
    /**
     * Writes one record in a fixed order: the flag, seven items, the level, then 22 single stats
     * interleaved with LevelData tables and flag arrays, ending with levelCompletion and
     * savedTable13. loadGame reads the same order back field by field, so any change here must be
     * mirrored there at the same position. Nothing is written when the store fails to open.
     */
    public final void saveGame() {
       Core.SaveStorage recordStore = Core.App.context.storage;
        if (recordStore.open(true)) { // Write file           
           boolean flag;
            // The flag is true once finished or lost is set, and it then forces the stored level
            // to 1.
            if(!finished  && !lost) {
                flag = false;
            } else {
                flag = true;
            }
            recordStore.writeBoolean(flag);
            for (int i = 0; i < this.items.length; i++) {
                recordStore.writeInt(this.items[i]);
            }
            // For example, a save at the win screen writes 1, while a save after passing into
            // level 12 writes 12.
            recordStore.writeInt((flag) ? 1 : LevelScreen.level);
            recordStore.writeInt(LevelData.savedStat1);
            recordStore.writeInt(LevelData.savedStat2);
            recordStore.writeInt(LevelData.savedStat3);
            recordStore.writeInt(LevelData.savedStat4);
            recordStore.writeInt(LevelData.savedStat5);
            recordStore.writeInt(LevelData.savedStat6);
            recordStore.writeInt(LevelData.savedStat7);
            recordStore.writeInt(LevelData.savedStat8);
            recordStore.writeInt(LevelData.savedStat9);
            recordStore.writeInt(LevelData.savedStat10);
            recordStore.writeInt(LevelData.savedStat11);
            recordStore.writeInt(LevelData.savedStat12);
            recordStore.writeInt(LevelData.savedStat13);
            recordStore.writeInt(LevelData.savedStat14);
            recordStore.writeInt(LevelData.savedStat15);
            recordStore.writeInt(LevelData.savedStat16);
            recordStore.writeInt(LevelData.savedStat17);
            recordStore.writeInt(LevelData.savedStat18);
            for (int i = 0; i < LevelData.savedTable1.length; i++) {
                recordStore.writeInt(LevelData.savedTable1[i]);
            }
            for (int i = 0; i < LevelData.savedFlags1.length; i++) {
                recordStore.writeBoolean(LevelData.savedFlags1[i]);
            }
            recordStore.writeInt(LevelData.savedStat19);
            for (int i = 0; i < LevelData.savedTable2.length; i++) {
                recordStore.writeInt(LevelData.savedTable2[i]);
            }
            for (int i = 0; i < LevelData.savedTable3.length; i++) {
                recordStore.writeInt(LevelData.savedTable3[i]);
            }
            for (int i = 0; i < LevelData.savedTable4.length; i++) {
                recordStore.writeInt(LevelData.savedTable4[i]);
            }
            for (int i = 0; i < LevelData.savedFlags2.length; i++) {
                recordStore.writeBoolean(LevelData.savedFlags2[i]);
            }
            recordStore.writeInt(LevelData.savedStat20);
            for (int i = 0; i < LevelData.savedTable5.length; i++) {
                recordStore.writeInt(LevelData.savedTable5[i]);
            }
            for (int i = 0; i < LevelData.savedTable6.length; i++) {
                recordStore.writeInt(LevelData.savedTable6[i]);
            }
            for (int i = 0; i < LevelData.savedTable7.length; i++) {
                recordStore.writeInt(LevelData.savedTable7[i]);
            }
            for (int i = 0; i < LevelData.savedFlags3.length; i++) {
                recordStore.writeBoolean(LevelData.savedFlags3[i]);
            }
            recordStore.writeInt(LevelData.savedStat21);
            for (int i = 0; i < LevelData.savedTable8.length; i++) {
                recordStore.writeInt(LevelData.savedTable8[i]);
            }
            for (int i = 0; i < LevelData.savedTable9.length; i++) {
                recordStore.writeInt(LevelData.savedTable9[i]);
            }
            for (int i = 0; i < LevelData.savedFlags4.length; i++) {
                recordStore.writeBoolean(LevelData.savedFlags4[i]);
            }
            recordStore.writeInt(LevelData.savedStat22);
            // paint also reads itemSlots to pick the level 3 prize.
            for (int i = 0; i < LevelData.itemSlots.length; i++) {
                recordStore.writeInt(LevelData.itemSlots[i]);
            }
            for (int i = 0; i < LevelData.savedTable10.length; i++) {
                recordStore.writeInt(LevelData.savedTable10[i]);
            }
            for (int i = 0; i < LevelData.savedTable11.length; i++) {
                recordStore.writeInt(LevelData.savedTable11[i]);
            }
            for (int i = 0; i < LevelData.savedTable12.length; i++) {
                recordStore.writeInt(LevelData.savedTable12[i]);
            }
            // In paint, levelCompletion decides whether the hero and skill line is shown.
            for (int i = 0; i < LevelData.levelCompletion.length; i++) {
                recordStore.writeInt(LevelData.levelCompletion[i]);
            }
            for (int i = 0; i < LevelData.savedTable13.length; i++) {
                recordStore.writeInt(LevelData.savedTable13[i]);
            }
            recordStore.close();
        }
    }
    
    /**
     * Does nothing when loadMode is 0. Otherwise it reads the record in the exact order saveGame
     * wrote it, replacing items, level and the LevelData fields.
     */
    private void loadGame(boolean init) { // Load file.
          if (GameState.loadMode == 0) {
            return;
        }
        Core.SaveStorage recordStore = Core.App.context.storage;
        if (recordStore.open(false)) { // Read file. 
           // The flag is read only to keep the read position in step; its value is discarded.
           recordStore.readBoolean();
            for (int i = 0; i < this.items.length; i++) {
                this.items[i] = recordStore.readInt();
            }
            
            // For example, a stored 7 stays 7 when init is false and becomes 1 when init is true;
            // a stored 0 or negative value also becomes 1.
            level = recordStore.readInt();
            if (init) {
                LevelScreen.level = 1;
            }
            if (LevelScreen.level <= 0) {
                LevelScreen.level = 1;
            }
            
            LevelData.savedStat1 = recordStore.readInt();
            LevelData.savedStat2 = recordStore.readInt();
            LevelData.savedStat3 = recordStore.readInt();
            LevelData.savedStat4 = recordStore.readInt();
            LevelData.savedStat5 = recordStore.readInt();
            LevelData.savedStat6 = recordStore.readInt();
            LevelData.savedStat7 = recordStore.readInt();
            
            LevelData.savedStat8 = recordStore.readInt();
            LevelData.savedStat9 = recordStore.readInt();
            LevelData.savedStat10 = recordStore.readInt();
            LevelData.savedStat11 = recordStore.readInt();
            LevelData.savedStat12 = recordStore.readInt();
            LevelData.savedStat13 = recordStore.readInt();
            LevelData.savedStat14 = recordStore.readInt();
            LevelData.savedStat15 = recordStore.readInt();
            LevelData.savedStat16 = recordStore.readInt();
            LevelData.savedStat17 = recordStore.readInt();
            LevelData.savedStat18 = recordStore.readInt();
            for (int i = 0; i < LevelData.savedTable1.length; i++) {
                LevelData.savedTable1[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedFlags1.length; i++) {
                LevelData.savedFlags1[i] = recordStore.readBoolean();
            }
            LevelData.savedStat19 = recordStore.readInt();
            for (int i = 0; i < LevelData.savedTable2.length; i++) {
                LevelData.savedTable2[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable3.length; i++) {
                LevelData.savedTable3[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable4.length; i++) {
                LevelData.savedTable4[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedFlags2.length; i++) {
                LevelData.savedFlags2[i] = recordStore.readBoolean();
            }
            LevelData.savedStat20 = recordStore.readInt();
            for (int i = 0; i < LevelData.savedTable5.length; i++) {
                LevelData.savedTable5[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable6.length; i++) {
                LevelData.savedTable6[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable7.length; i++) {
                LevelData.savedTable7[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedFlags3.length; i++) {
                LevelData.savedFlags3[i] = recordStore.readBoolean();
            }
            LevelData.savedStat21 = recordStore.readInt();
            for (int i = 0; i < LevelData.savedTable8.length; i++) {
                LevelData.savedTable8[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable9.length; i++) {
                LevelData.savedTable9[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedFlags4.length; i++) {
                LevelData.savedFlags4[i] = recordStore.readBoolean();
            }
            LevelData.savedStat22 = recordStore.readInt();
            for (int i = 0; i < LevelData.itemSlots.length; i++) {
                LevelData.itemSlots[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable10.length; i++) {
                LevelData.savedTable10[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable11.length; i++) {
                LevelData.savedTable11[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable12.length; i++) {
                LevelData.savedTable12[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.levelCompletion.length; i++) {
                LevelData.levelCompletion[i] = recordStore.readInt();
            }
            for (int i = 0; i < LevelData.savedTable13.length; i++) {
                LevelData.savedTable13[i] = recordStore.readInt();
            }
            recordStore.close();
        } else {// No file record.
            if (LevelScreen.level <= 0) {
                LevelScreen.level = 1;
            }
        }
    }

    /**
     * Forwards the volume to the world and to the shared sound player, skipping whichever is null.
     */
    public final void setVolume(int volume) {
        if (world != null) {
            world.setVolume(volume);
        }
        if (GameWorld.soundPlayer != null) {
            GameWorld.soundPlayer.setVolume(volume);
        }
    }

}
