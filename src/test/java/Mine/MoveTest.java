package Mine;

import static Mine.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Moving on the 128 x 128 screen the game was laid out for, where the 14 x 14 board must scroll. */
public class MoveTest {

    private static void assertAt(MineBoardCanvas board, int x, int y, int offsetX, int offsetY) throws Exception {
        assertArrayEquals(new Object[] {x, y, offsetX, offsetY}, new Object[] {get(board, "cursorX"),
                get(board, "cursorY"), get(board, "offsetX"), get(board, "offsetY")});
    }

    @Test
    public void arrowsMoveTheCursorAndScrollPastTheScreenEdge() throws Exception {
        start("--resizableDevice", "128", "128");
        toMenu();
        midlet.difficulty = 2;
        MineBoardCanvas board = newGame();
        press(RIGHT, DOWN);
        assertAt(board, 1, 1, 0, 0);
        for (int i = 1; i < 14; i++) {
            press(RIGHT, DOWN);
        }
        // the cursor stops on the last cell, and the board has moved four cells left and six up
        assertAt(board, 13, 13, -44, -66);
        for (int i = 0; i < 14; i++) {
            press(LEFT, UP);
        }
        assertAt(board, 0, 0, 0, 0);
    }
}
