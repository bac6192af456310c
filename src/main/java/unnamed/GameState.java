package unnamed;

/**
 * What the game starts with: loadMode is 1 when the save record is to be loaded, 0 when there is
 * none. LevelScreen(6) is the continued game.
 */
public final class GameState {
    public static int loadMode;
}
