/*
 * Shows the title image while the first tune plays, then moves to the menu after six seconds or at
 * the first key press, whichever comes first.
 */
package Mine;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class SplashCanvas extends FullCanvas implements Runnable {

    private MineMIDlet midlet;

    private Thread thread;

    private int grayLevel;

    public SplashCanvas(MineMIDlet midlet) {
        super();
        this.midlet = midlet;
        // The worker thread object also serves as the monitor that keyPressed notifies to end the
        // wait early.
        thread = new Thread(this);
        midlet.playMusic(0);
        thread.start();
    }

    protected void paint(Graphics g) {

        g.drawImage(midlet.loadImage("/images/title"), getWidth() / 2,
                getHeight() / 2, (Graphics.HCENTER | Graphics.VCENTER));
        g.setGrayScale(grayLevel);
    }

    public void run() {
        // wait up to six seconds or until a key is pressed
        synchronized (thread) {
            try {
                thread.wait(6000L);
            } catch (InterruptedException ie) {
            }
        }
        // Reached whether the wait timed out or was notified, so the tune is stopped and the menu
        // shown in either case.
        midlet.stopSound();
        midlet.showMenu();
    }

    protected void keyPressed(int keyCode) {
        synchronized (thread) {
            thread.notify();
        }
    }
}
