package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The play of one level: enemies, more on higher levels, walk in from the right along three lanes
 * toward the wall on the left. The player moves between lanes and shoots. All down passes the
 * level; one at the wall loses it.
 */
public final class GameWorld {
    static final int LANES = 3;
    static final int WALL_X = 12;
    static final int PLAYER_X = WALL_X + 2;
    private static final int MAX = 12;
    /** The field starts below the HUD and the panel images. */
    private static final int TOP = 40;
    /** The world's sound: its tones play at volume, 0 is off. */
    static GameWorld soundPlayer;
    static int volume = 100;
    private static int moveDelay;

    int lane;
    /** The level the current wave is for; 0 until the next update starts one. */
    int stage;
    int toSpawn;
    private int spawnDelay;
    /** x of each enemy and shot, -1 for a free slot. */
    final int[] enemyX = new int[MAX];
    final int[] enemyLane = new int[MAX];
    final int[] shotX = new int[MAX];
    final int[] shotLane = new int[MAX];

    public void init() {
        soundPlayer = this;
        resetStage();
    }

    /** Clears the field; the next update starts the wave of the current level. */
    public void resetStage() {
        for (int i = 0; i < MAX; i++) {
            enemyX[i] = -1;
            shotX[i] = -1;
        }
        lane = 1;
        stage = 0;
    }

    /** Moves the player one lane for each poll that finds up or down held. */
    public static void updateControls() {
        int keys = Core.GameCanvas.pollKeys();
        GameWorld world = LevelScreen.world;
        if (moveDelay > 0) {
            moveDelay--;
        } else if ((keys & (1 << Canvas.UP)) != 0 && world.lane > 0) {
            world.lane--;
            moveDelay = 2;
        } else if ((keys & (1 << Canvas.DOWN)) != 0 && world.lane < LANES - 1) {
            world.lane++;
            moveDelay = 2;
        }
    }

    public void onKey(int repeat, int code) {
        if (code == Canvas.FIRE && repeat == 0) {
            int i = free(shotX);
            if (i >= 0) {
                shotX[i] = PLAYER_X + 10;
                shotLane[i] = lane;
                play(72);
            }
        }
    }

    private static int free(int[] x) {
        for (int i = 0; i < MAX; i++) {
            if (x[i] < 0) {
                return i;
            }
        }
        return -1;
    }

    public void update() {
        if (stage != LevelScreen.level) {
            stage = LevelScreen.level;
            toSpawn = 2 + stage;
            spawnDelay = 0;
        }
        if (toSpawn > 0 && --spawnDelay <= 0) {
            int i = free(enemyX);
            if (i >= 0) {
                enemyX[i] = Core.App.width;
                enemyLane[i] = LevelScreen.random.nextInt(LANES);
                toSpawn--;
                spawnDelay = Math.max(12, 40 - stage);
            }
        }
        boolean decided = LevelScreen.levelPassed || LevelScreen.lost;
        boolean left = toSpawn > 0;
        for (int i = 0; i < MAX; i++) {
            if (shotX[i] >= 0) {
                shotX[i] += 6;
                if (shotX[i] > Core.App.width) {
                    shotX[i] = -1;
                }
            }
        }
        for (int i = 0; i < MAX; i++) {
            if (enemyX[i] < 0) {
                continue;
            }
            enemyX[i] -= 1 + stage / 20;
            for (int j = 0; j < MAX; j++) {
                if (shotX[j] >= enemyX[i] && shotLane[j] == enemyLane[i]) {
                    shotX[j] = -1;
                    enemyX[i] = -1;
                    play(60);
                    break;
                }
            }
            if (enemyX[i] >= 0 && enemyX[i] <= WALL_X) {
                enemyX[i] = -1;
                if (!decided) {
                    LevelScreen.lost = true;
                    decided = true;
                }
            }
            left |= enemyX[i] >= 0;
        }
        if (!left && !decided) {
            LevelScreen.levelPassed = true;
        }
    }

    private int laneY(int l) {
        return TOP + (Core.App.height - TOP) * (2 * l + 1) / (2 * LANES);
    }

    public void paint(Graphics g) {
        g.setColor(0x808080);
        g.fillRect(0, TOP, WALL_X, Core.App.height - TOP);
        g.setColor(0x00C000);
        g.fillRect(PLAYER_X, laneY(lane) - 6, 10, 12);
        for (int i = 0; i < MAX; i++) {
            if (enemyX[i] >= 0) {
                g.setColor(0xE00000);
                g.fillRect(enemyX[i], laneY(enemyLane[i]) - 6, 10, 12);
            }
            if (shotX[i] >= 0) {
                g.setColor(0xFFFF00);
                g.fillRect(shotX[i], laneY(shotLane[i]) - 1, 4, 3);
            }
        }
    }

    public void setVolume(int volume) {
        GameWorld.volume = volume;
    }

    /** A short tone; a phone without sound plays nothing and the game goes on. */
    private void play(int note) {
        if (volume > 0) {
            try {
                Manager.playTone(note, 60, volume);
            } catch (Exception e) {
            }
        }
    }
}
