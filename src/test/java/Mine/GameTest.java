/*
 * Plays scripted key presses on real boards of the game running in the emulator, and reads the
 * board's private grid, mine counter, timer, pause flag and sound back through reflection. The
 * game starts once for the class and goes to the menu. Before each test a fresh board opens from
 * the menu with sound on and vibration off. Tests that need a fixed layout replace the random grid
 * with lay, which uses the game's covered encoding: 19 for a mine, and 10 plus the number of
 * neighbouring mines for a safe cell.
 */
package Mine;

import static Mine.Host.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Playing on boards of the running game, and the rules that play rests on. */
public class GameTest {

    /**
     * Board of the current test; tests that open another game replace it, so leaveBoard compares
     * against the board actually shown.
     */
    private MineBoardCanvas board;

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        toMenu();
    }

    @Before
    public void openBoard() throws Exception {
        midlet.soundOn = true;
        midlet.vibrateOn = false;
        board = newGame();
    }

    @After
    public void leaveBoard() throws Exception {
        // A test that already went back to the menu is left alone, because soft-left at the menu
        // selects its current row and could open another game.
        if (current() == board) {
            press(SOFT_LEFT);
        }
    }

    /** Lays a known board, all covered: '*' is a mine, any other character a safe cell. */
    private void lay(String... rows) throws Exception {
        // Every row takes the width of the first, so all rows must be as long as the first one; a
        // shorter row throws.
        int[][] grid = new int[rows.length][rows[0].length()];
        int mines = 0;
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[0].length(); x++) {
                if (rows[y].charAt(x) == '*') {
                    grid[y][x] = 19;
                    mines++;
                }
            }
        }
        set(board, "grid", numbered(grid));
        set(board, "rows", rows.length);
        set(board, "columns", rows[0].length());
        set(board, "minesLeft", mines);
    }

    /** The covered board with the mines (19) of this one: each safe cell 10 plus the mines around it. */
    private static int[][] numbered(int[][] grid) {
        int[][] numbered = new int[grid.length][grid[0].length];
        for (int y = 0; y < grid.length; y++) {
            for (int x = 0; x < grid[0].length; x++) {
                numbered[y][x] = grid[y][x] == 19 ? 19 : 10;
                // The ny bound holds the mine check, so a mine skips the count and keeps 19. The
                // clipped 3 x 3 window includes the cell itself, which adds nothing because it is
                // not a mine. For "*..", the middle cell gets 10 + 1 = 11.
                for (int ny = Math.max(0, y - 1); ny <= Math.min(grid.length - 1, y + 1) && grid[y][x] != 19; ny++) {
                    for (int nx = Math.max(0, x - 1); nx <= Math.min(grid[0].length - 1, x + 1); nx++) {
                        numbered[y][x] += grid[ny][nx] == 19 ? 1 : 0;
                    }
                }
            }
        }
        return numbered;
    }

    private int[][] grid() throws Exception {
        return (int[][]) get(board, "grid");
    }

    private boolean over() throws Exception {
        return (Boolean) get(board, "gameOver");
    }

    @Test
    public void newBoardFollowsDifficulty() throws Exception {
        // For difficulty 0, 1 and 2: the side of the square board, then its mine count.
        int[][] sizes = {{10, 10}, {12, 18}, {14, 28}};
        for (byte difficulty = 0; difficulty < 3; difficulty++) {
            // Leaves the current board for the menu, where newGame opens a board at the new
            // difficulty.
            press(SOFT_LEFT);
            midlet.difficulty = difficulty;
            board = newGame();
            int[][] grid = grid();
            assertEquals(sizes[difficulty][0], grid.length);
            assertEquals(sizes[difficulty][0], grid[0].length);
            assertEquals(sizes[difficulty][1], get(board, "minesLeft"));
            // A fresh board must be fully covered, and its numbers must agree with its mines.
            assertArrayEquals(numbered(grid), grid);
            int mines = 0;
            for (int[] row : grid) {
                for (int cell : row) {
                    mines += cell == 19 ? 1 : 0;
                }
            }
            assertEquals(sizes[difficulty][1], mines);
        }
        // midlet is shared by every test of the class, so difficulty goes back to 0 for the
        // others.
        midlet.difficulty = 0;
    }

    @Test
    public void openFloodsEmptyAreaAndChordsOnMatchingFlags() throws Exception {
        lay("*....",
            ".....",
            "...*.",
            ".....");
        // The cursor starts at the top left, so four steps right reach a cell with no mine around
        // it.
        press(RIGHT, RIGHT, RIGHT, RIGHT, GAME_A);
        // the empty area and its border open; cells behind the numbers stay covered
        assertArrayEquals(new int[] {19, 1, 0, 0, 0}, grid()[0]);
        assertArrayEquals(new int[] {11, 1, 1, 1, 1}, grid()[1]);
        assertArrayEquals(new int[] {10, 10, 11, 19, 11}, grid()[2]);

        // a number opened beside as many flags opens its covered neighbours, flooding a 0 among them
        press(LEFT, LEFT, LEFT, LEFT, GAME_B, DOWN, GAME_A);
        // A flag adds 10 to a covered cell, so 19 becomes 29.
        assertArrayEquals(new int[] {29, 1, 0, 0, 0}, grid()[0]);
        assertArrayEquals(new int[] {1, 1, 1, 1, 1}, grid()[1]);
        assertArrayEquals(new int[] {0, 0, 1, 19, 11}, grid()[2]);
        assertArrayEquals(new int[] {0, 0, 1, 11, 11}, grid()[3]);
        assertFalse(over());
    }

    @Test
    public void flagsStopAtZeroMinesLeftAndUnflagGivesOneBack() throws Exception {
        lay("*..",
            "...");
        // The one mine sets minesLeft to 1, so the first flag uses it up and the second flag is
        // refused.
        press(GAME_B);
        assertEquals(29, grid()[0][0]);
        assertEquals(0, get(board, "minesLeft"));
        press(RIGHT, GAME_B);
        assertEquals(11, grid()[0][1]);
        assertEquals(0, get(board, "minesLeft"));
        press(LEFT, GAME_B);
        assertEquals(19, grid()[0][0]);
        assertEquals(1, get(board, "minesLeft"));
    }

    @Test
    public void timerCountsSecondsStopsWhilePausedAndCapsAt999() throws Exception {
        assertEquals(0, board.elapsedSeconds);
        press(DOWN);
        // 1.5 s after the cursor move allows at least one whole-second tick.
        Thread.sleep(1500);
        assertTrue(board.elapsedSeconds >= 1);
        // Soft-right pauses here, and the next soft-right resumes.
        press(SOFT_RIGHT);
        int paused = board.elapsedSeconds;
        Thread.sleep(1200);
        assertEquals(paused, board.elapsedSeconds);
        press(SOFT_RIGHT);
        // Without the cap, 2.2 s from 998 would reach 1000.
        board.elapsedSeconds = 998;
        Thread.sleep(2200);
        assertEquals(999, board.elapsedSeconds);
    }

    @Test
    public void openingAMineLosesWithVibrationAndTuneOnlyWhenSwitchedOn() throws Exception {
        midlet.vibrateOn = true;
        lay("*.",
            "..");
        // Vibration shows only as the "vibra" line that DeviceControl.startVibra prints, so
        // standard output is captured while the mine opens.
        String out = captured(() -> press(GAME_A));
        assertTrue(over());
        // An opened mine is 9, the covered 19 minus 10.
        assertEquals(9, grid()[0][0]);
        assertTrue(out.contains("vibra"));
        assertTrue(soundPlaying());
        assertTimerStopped();

        // a wrong flag beside an opened number lets the chord open the mine
        press(SOFT_LEFT);
        midlet.soundOn = false;
        midlet.vibrateOn = false;
        board = newGame();
        lay("*..",
            "...");
        // Flags the safe cell at the right, then opens the 11 beside it. Its 1 matches that wrong
        // flag, so the chord opens the mine.
        out = captured(() -> press(RIGHT, RIGHT, GAME_B, LEFT, GAME_A));
        assertTrue(over());
        assertEquals(9, grid()[0][0]);
        assertFalse(out.contains("vibra"));
        assertFalse(soundPlaying());

        // a wrong flag leaves the mine the last covered cell: still the loss tune, not the win tune
        byte[] lossTune = tune();
        press(SOFT_LEFT);
        board = newGame();
        lay("*.");
        // With the safe cell flagged, opening the mine still loses, though no other covered cell
        // remains.
        press(RIGHT, GAME_B, LEFT, GAME_A);
        assertTrue(over());
        assertArrayEquals(lossTune, tune());
        assertTimerStopped();
    }

    private static byte[] tune() throws Exception {
        return (byte[]) get(get(midlet, "sound"), "data");
    }

    @Test
    public void openingTheLastSafeCellWinsWhateverIsFlagged() throws Exception {
        lay("*..",
            "...");
        // Opening the 11 beside the flagged mine chords into the right cell, whose 0 floods the
        // rest. Every safe cell is then open, and the flag stays at 29.
        press(GAME_B, RIGHT, GAME_A);
        assertArrayEquals(new int[] {29, 1, 0}, grid()[0]);
        assertTrue(over());
        assertTrue(soundPlaying());
        assertTimerStopped();
    }

    @Test
    public void softRightAndTheHostPauseAndResume() throws Exception {
        // A key pressed while paused must leave the top-left cell covered.
        press(SOFT_RIGHT, GAME_A);
        assertTrue(board.paused);
        assertTrue(grid()[0][0] >= 10);
        press(SOFT_RIGHT);
        assertFalse(board.paused);

        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertTrue(board.paused);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // The screen work from startApp is queued, so settle lets it finish before the screen is
        // checked.
        settle();
        assertSame(board, current());
        assertFalse(board.paused);
        assertEquals(9, ((Graphics) get(board, "boardGraphics")).getTranslateX());
    }

    @Test
    public void softLeftStopsSoundAndTimerAndShowsMenu() throws Exception {
        press(DOWN);
        // Starts a tune directly so that soft-left has something to stop.
        midlet.playMusic(1);
        press(SOFT_LEFT);
        assertTrue(current() instanceof MenuCanvas);
        assertFalse(soundPlaying());
        assertTimerStopped();
    }

    private void assertTimerStopped() throws Exception {
        // 1.2 s is longer than one tick, so a running timer would have moved.
        int seconds = board.elapsedSeconds;
        Thread.sleep(1200);
        assertEquals(seconds, board.elapsedSeconds);
    }

    interface Action {
        void run() throws Exception;
    }

    private static String captured(Action action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush puts each println into the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action does not leave later output captured.
            System.setOut(out);
        }
        return bytes.toString();
    }
}
