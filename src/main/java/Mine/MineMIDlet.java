/*
 * Drives the game's screens and keeps the settings they share. Each show or start method replaces
 * the current Display with a newly built canvas, and the canvases call back into it for images,
 * sound, vibration and options. The settings live in package fields that OptionsCanvas reads
 * directly; they are loaded from a record store at construction and written back by saveOptions.
 * startApp shows the splash screen on first launch and otherwise restores the screen that was
 * current, resuming the game if it was the board.
 */
package Mine;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MineMIDlet extends MIDlet {

    private MineBoardCanvas gameCanvas;

    private MenuCanvas menuCanvas;

    /**
     * One shared Sound object; each playMusic call loads a tune into it.
     */
    private Sound sound = new Sound(0, 1L);

    /**
     * true---声音开
     * false---声音关
     */
    boolean soundOn;

    /**
     * true---震动开
     * false---震动关
     */
    boolean vibrateOn;

    /**
     * Three high score slots, with name and time paired by index; the constructor fills them with
     * placeholder values.
     */
    String[] scoreNames = new String[3];
    long[] scoreTimes = new long[3];

    /**
     * Difficulty index from 0 to 2, used by OptionsCanvas to pick a level name.
     */
    byte difficulty;


    public MineMIDlet() {
        super();
        // loadOptions sets only the sound, vibration and difficulty fields, so it can run before
        // the score defaults are filled in.
        loadOptions();
        for (int i = 0; i < 3; ++i) {
            scoreNames[i] = "anon";
            scoreTimes[i] = 999;
        }
    }

    protected void startApp() throws MIDletStateChangeException {
        Displayable d = Display.getDisplay(this).getCurrent();
        // A null current displayable means the MIDlet is starting for the first time; after a
        // pause, the same screen is put back instead.
        if (d == null) {
            Display.getDisplay(this).setCurrent(new SplashCanvas(this));
        } else {
            Display.getDisplay(this).setCurrent(d);
            if (d == gameCanvas) {
                gameCanvas.resume();
            }
        }
    }

    protected void pauseApp() {
        // the game canvas only exists while a game is on screen
        if (gameCanvas != null) {
            gameCanvas.pause();
        }
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    public void exitApp() {
        try {
            destroyApp(false);
            notifyDestroyed();
        } catch (MIDletStateChangeException e) {
        }
    }

    public void startGame() {
        menuCanvas = null;
        // Dropping both references before System.gc() lets the previous canvases be collected
        // before the new board is allocated.
        gameCanvas = null;
        System.gc();
        gameCanvas = new MineBoardCanvas(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    public void showOptions() {
        menuCanvas = null;
        Display.getDisplay(this).setCurrent(new OptionsCanvas(this));
    }

    public void showHelp() {
        menuCanvas = null;
        Display.getDisplay(this).setCurrent(new HelpCanvas(this));
    }

    public void showMenu() {
        gameCanvas = null;
        menuCanvas = null;
        System.gc();
        menuCanvas = new MenuCanvas(this);
        Display.getDisplay(this).setCurrent(menuCanvas);
    }

    public void showScores() {
        menuCanvas = null;
        Display.getDisplay(this).setCurrent(new HighScoreCanvas(this));
    }

    public Image loadImage(String img) {
        Image image = null;
        try {
            // Adds ".png" to the given path and loads the file as a resource; on an IOException it
            // logs the path and returns null.
            image = Image.createImage(img + ".png");
        } catch (IOException e) {
            System.err.println(img + " can't Load");
        }
        return image;
    }

    public void playMusic(int soundIndex) {
        sound.setGain(100);
        // Index 0, which the splash screen plays, loads MU_BUSH, index 1 loads MU_DEAD and index 2
        // loads MU_WIN, all in tone format. Any other index leaves the previously loaded tune in
        // place.
        switch (soundIndex) {
            case 0: {
                byte MU_BUSH[] = {2, 74, 58, -128, 64, 6, -78, 8, 34, -126, -56, 44, -61, 12, 52, -125, 76, 48, -62,
                        -56, 44, -62, 108, 34, -126, 44, 42, -62, -56, 44, -62, -52, 44, -125, 76, 73, 22, 19, 33, 20,
                        16, -127, 20, 19, 65, 54, 17, 98, 13, 32, -45, 18, 69, -120, 56, -61, 76, 48, -62, -52, 38,
                        -126, 44, 38, -62, -48, 44, -45, 80, 73, 22, -109, 65, 22, 32, -45, 12, 16, -79, 0, 0};
                sound.init(MU_BUSH, Sound.FORMAT_TONE);
                break;
            }
            case 1: {
                byte MU_DEAD[] = {2, 74, 58, -128, 64, 0, -13, 72, 34, -61, 76, 53, 2, -84, 34, -64, 0};
                sound.init(MU_DEAD, Sound.FORMAT_TONE);
                break;
            }
            case 2: {
                byte MU_WIN[] = {2, 74, 58, -128, 64, 4, 17, -24, 44, -45, 16, 44, -62, 108, 44, -61, 12, 52, -62,
                        -52, 42, -46, -48, 42, -62, 108, 34, -46, 112, 42, -62, 12, 44, -45, 16, 44, -62, 108, 44, -61,
                        12, 52, -62, -52, 42, -61, 76, 48, -61, -116, 52, -125, 76, 0};
                sound.init(MU_WIN, Sound.FORMAT_TONE);
                break;
            }
        }
        // The tune is loaded even when sound is off, but it plays only when soundOn is set and
        // nothing is already playing; play(1) plays it once.
        if (sound.getState() != Sound.SOUND_PLAYING && soundOn) {
            sound.play(1);
        }
    }

    public void stopSound() {
        sound.stop();
    }

    public void vibrate() {
        if (vibrateOn) {
            try {
                // Vibrates at level 100 for 300 milliseconds; any exception, such as on a device
                // without a vibrator, is ignored.
                DeviceControl.startVibra(100, 300);
            } catch (Exception e) {
            }
        }
    }

    public void saveOptions(boolean soundEnabled, boolean vibrationEnabled, byte diff) {

        // format is:
        // byte[0] = soundEnabled
        // byte[1] = vibrationEnabled
        // byte[2] = difficulty
        // 1 true 0 false
        byte[] record = new byte[3];
        record[0] = (byte) (soundEnabled ? 1 : 0);
        record[1] = (byte) (vibrationEnabled ? 1 : 0);
        record[2] = diff;
        // The fields are updated before the write, so the new settings apply for the rest of this
        // session even if saving fails.
        soundOn = soundEnabled;
        vibrateOn = vibrationEnabled;
        difficulty = diff;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("winMine.Option", true);
            // Overwrites record 1, which loadOptions adds the first time the store is missing.
            rs.setRecord(1, record, 0, record.length);
        } catch (RecordStoreException rse) {
            System.out.println("save Record err");
        }
        // rs is null only when the store could not be opened, and then there is nothing to close.
        if (rs == null) {
            return;
        }
        try {
            rs.closeRecordStore();
        } catch (RecordStoreException ex1) {
        }
        rs = null;
    }

    /**
     * If the store cannot be opened without creating it, it is created and seeded with sound on,
     * vibration off and difficulty 0. As the first record added, that becomes record 1. If no store
     * can be opened, the settings stay as they are.
     */
    public void loadOptions() {
        RecordStore rs = null;
        byte[] record = null;
        try {
            // Opening without create lets a missing store be detected and seeded below.
            rs = RecordStore.openRecordStore("winMine.Option", false);
        } catch (RecordStoreException rse) {
            try {
                rs = RecordStore.openRecordStore("winMine.Option", true);
                record = new byte[3];
                record[0] = 1;
                record[1] = 0;
                record[2] = 0;
                rs.addRecord(record, 0, record.length);
            } catch (RecordStoreException ex1) {
                System.out.println("Open RecordStore err");
            }
        }
        if (rs == null) {
            return;
        }
        try {
            // Record 1 is read back in both cases, whether it was just seeded or saved earlier;
            // any byte other than 1 counts as off.
            record = rs.getRecord(1);
            soundOn = record[0] == 1;
            vibrateOn = record[1] == 1;
            difficulty = record[2];
        } catch (RecordStoreException ex1) {
            System.out.println("open record err");
        }
        try {
            rs.closeRecordStore();
        } catch (RecordStoreException ex) {
        }
        rs = null;
    }


}
