/*
 * Drives the options screen from the menu and checks the MIDlet's sound, vibration and difficulty
 * against the options record they are saved to. The emulator is left on the splash until it goes
 * to the menu by itself. One test saves through a store manager that fails on every call.
 */
package Mine;

import static Mine.Host.*;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import javax.microedition.rms.RecordStoreFullException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/** The options, reached after the splash has timed out on its own. */
public class OptionsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        // After 5 s the splash must still show; the loop then gives it up to 3 s more to reach the
        // menu.
        Thread.sleep(5000);
        assertTrue(current() instanceof SplashCanvas);
        for (int i = 0; i < 60 && !(current() instanceof MenuCanvas); i++) {
            Thread.sleep(50);
        }
        assertTrue(current() instanceof MenuCanvas);
        assertFalse(soundPlaying());
    }

    @Test
    public void softRightLeavesUnsavedAndLastRowSavesForNextGameAndStart() throws Exception {
        press(DOWN, SOFT_LEFT);
        // Options rows from the top are sound, vibration and difficulty, each changed by
        // soft-left; soft-right leaves, so nothing is kept.
        press(SOFT_LEFT, DOWN, SOFT_LEFT, DOWN, SOFT_LEFT, SOFT_RIGHT);
        assertTrue(current() instanceof MenuCanvas);
        assertTrue(midlet.soundOn);
        assertFalse(midlet.vibrateOn);
        assertEquals(0, midlet.difficulty);
        assertArrayEquals(new byte[] {1, 0, 0}, record());

        press(DOWN, SOFT_LEFT);
        // difficulty cycles 0, 1, 2, 0, 1, 2
        press(SOFT_LEFT, DOWN, SOFT_LEFT, DOWN, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT, SOFT_LEFT);
        // UP, DOWN, DOWN reaches the fourth row, whose soft-left saves and returns to the menu.
        press(UP, DOWN, DOWN, SOFT_LEFT);
        assertTrue(current() instanceof MenuCanvas);
        assertFalse(midlet.soundOn);
        assertTrue(midlet.vibrateOn);
        assertEquals(2, midlet.difficulty);
        assertArrayEquals(new byte[] {0, 1, 2}, record());

        assertEquals(14, ((int[][]) get(newGame(), "grid")).length);
        press(SOFT_LEFT);

        // Overwritten in memory, so loadOptions must bring the saved values back from the store.
        midlet.soundOn = true;
        midlet.vibrateOn = false;
        midlet.difficulty = 0;
        midlet.loadOptions();
        assertFalse(midlet.soundOn);
        assertTrue(midlet.vibrateOn);
        assertEquals(2, midlet.difficulty);
    }

    @Test
    public void aStoreThatCannotOpenLeavesTheSettingsInMemory() throws Exception {
        Common host = (Common) MIDletBridge.getMicroEmulator();
        RecordStoreManager stores = host.getRecordStoreManager();
        // Every call on this manager throws, so both the save and loadOptions below fail.
        host.setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RecordStoreManager.class}, (proxy, method, args) -> {
                    throw new RecordStoreFullException();
                }));
        boolean soundOn = midlet.soundOn;
        try {
            press(DOWN, SOFT_LEFT);
            press(SOFT_LEFT, DOWN, DOWN, DOWN, SOFT_LEFT);
            assertTrue(current() instanceof MenuCanvas);
            midlet.loadOptions();
        } finally {
            // Puts the real store back for the tests that follow.
            host.setRecordStoreManager(stores);
        }
        assertEquals(!soundOn, midlet.soundOn);
        midlet.soundOn = soundOn;
    }
}
