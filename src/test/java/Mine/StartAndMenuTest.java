/*
 * Follows the game from launch: the options record and score tables it creates, the splash with
 * its tune, and the menu's rows to help, scores, options and a new game, until the MIDlet exits.
 */
package Mine;

import static Mine.Host.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start, splash, menu, scores and help. */
public class StartAndMenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
    }

    @Test
    public void startCreatesOptionsAndShowsSplashThenMenuOnKey() throws Exception {
        // On a fresh in-memory store the game writes defaults: sound on, vibration off, difficulty
        // 0.
        assertArrayEquals(new byte[] {1, 0, 0}, record());
        assertTrue(midlet.soundOn);
        assertFalse(midlet.vibrateOn);
        assertArrayEquals(new String[] {"anon", "anon", "anon"}, midlet.scoreNames);
        assertArrayEquals(new long[] {999, 999, 999}, midlet.scoreTimes);
        assertTrue(current() instanceof SplashCanvas);
        assertTrue(soundPlaying());

        toMenu();
        assertTrue(current() instanceof MenuCanvas);
        assertFalse(soundPlaying());

        // rows: new game, options, scores, help; the cursor stops at both ends
        press(DOWN, DOWN, DOWN, DOWN, SOFT_LEFT);
        assertTrue(current() instanceof HelpCanvas);
        press(GAME_A);
        assertTrue(current() instanceof MenuCanvas);
        // Two DOWNs reach scores, so returning to the menu puts its cursor back on the first row.
        press(DOWN, DOWN, SOFT_LEFT);
        assertTrue(current() instanceof HighScoreCanvas);
        press(DOWN);
        assertTrue(current() instanceof MenuCanvas);
        press(UP, DOWN, SOFT_LEFT);
        assertTrue(current() instanceof OptionsCanvas);
        press(SOFT_RIGHT, UP, SOFT_LEFT);
        assertTrue(current() instanceof MineBoardCanvas);

        press(SOFT_LEFT);
        // Sent without press, whose settle waits on this MIDlet's display; the loop then polls up
        // to 5 s for the host to drop the MIDlet.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(SOFT_RIGHT);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(50);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
