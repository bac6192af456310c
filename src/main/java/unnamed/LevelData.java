package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The progress that the save record holds, and the panel image drawn beside the play area.
 */
public final class LevelData {
    public static Image panelImage;
    /** One entry a level, indexed level - 1. */
    public static int[] levelCompletion = new int[LevelScreen.totalLevels];
    /** Each 0 for an empty slot, else 1..8 for an item. */
    public static int[] itemSlots = new int[8];
    public static int savedStat1, savedStat2, savedStat3, savedStat4, savedStat5, savedStat6,
            savedStat7, savedStat8, savedStat9, savedStat10, savedStat11, savedStat12, savedStat13,
            savedStat14, savedStat15, savedStat16, savedStat17, savedStat18, savedStat19,
            savedStat20, savedStat21, savedStat22;
    public static int[] savedTable1 = new int[10], savedTable2 = new int[10],
            savedTable3 = new int[10], savedTable4 = new int[10], savedTable5 = new int[10],
            savedTable6 = new int[10], savedTable7 = new int[10], savedTable8 = new int[10],
            savedTable9 = new int[10], savedTable10 = new int[10], savedTable11 = new int[10],
            savedTable12 = new int[10], savedTable13 = new int[10];
    public static boolean[] savedFlags1 = new boolean[10], savedFlags2 = new boolean[10],
            savedFlags3 = new boolean[10], savedFlags4 = new boolean[10];

    static {
        try {
            panelImage = Image.createImage("/panel.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
