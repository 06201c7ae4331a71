package Mine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as the host does: MicroEmulator headless in this JVM, keys pressed through the
 * display, the screen and the MIDlet's state read back.
 */
class Host {

    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, GAME_A = 49, GAME_B = 51;

    static MineMIDlet midlet;

    /** Starts the game with MicroEmulator's arguments, the device's (if any) first. */
    static void start(String... device) throws Exception {
        System.setProperty("java.awt.headless", "true");
        List<String> args = new ArrayList<>(Arrays.asList(device));
        args.addAll(Arrays.asList("--rms", "memory", "--appclassloader", "system", "Mine.MineMIDlet"));
        new Thread(() -> Headless.main(args.toArray(new String[0]))).start();
        for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof MineMIDlet && current() != null); i++) {
            Thread.sleep(50);
        }
        midlet = (MineMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Asks the display the MIDlet made, as a display asked for sooner would race the MIDlet's own. */
    static Displayable current() {
        MIDlet current = MIDletBridge.getCurrentMIDlet();
        DisplayAccess display = current == null ? null : MIDletBridge.getMIDletAccess(current).getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    /** Presses a key and waits until the host has handled it and any screen change it made. */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
            settle();
        }
    }

    static void settle() throws Exception {
        for (int round = 0; round < 2; round++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(done::countDown);
            done.await(5, TimeUnit.SECONDS);
        }
    }

    /** Skips the splash with key presses, since a press before its wait starts is lost. */
    static void toMenu() throws Exception {
        for (int i = 0; i < 40 && !(current() instanceof MenuCanvas); i++) {
            press(GAME_A);
            Thread.sleep(50);
        }
    }

    /** From the menu, opens a new game and returns its board. */
    static MineBoardCanvas newGame() throws Exception {
        press(SOFT_LEFT);
        return (MineBoardCanvas) current();
    }

    static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Record 1 of the options store, where the game keeps sound, vibration and difficulty. */
    static byte[] record() throws Exception {
        RecordStore store = RecordStore.openRecordStore("winMine.Option", false);
        try {
            return store.getRecord(1);
        } finally {
            store.closeRecordStore();
        }
    }

    static boolean soundPlaying() throws Exception {
        return ((com.nokia.mid.sound.Sound) get(midlet, "sound")).getState() == com.nokia.mid.sound.Sound.SOUND_PLAYING;
    }
}
