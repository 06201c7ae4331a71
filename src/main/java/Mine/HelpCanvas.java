/*
 * Draws a fixed help screen with a background, a centred title and three lines of text about keys
 * and credits, laid out for 128 by 128 pixels, and returns to the main menu when any key is
 * pressed.
 */
package Mine;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpCanvas extends FullCanvas {

    private MineMIDlet midlet;

    private int screenWidth, screenHeight;

    public HelpCanvas(MineMIDlet midlet) {
        this.midlet = midlet;
        screenWidth = 128;
        screenHeight = 128;
    }

    protected void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawImage(midlet.loadImage("/images/background"), 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(midlet.loadImage("/images/title"), screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
        // The text lines sit 18 pixels apart, starting at the vertical centre, so with the fixed
        // 128 height their baselines fall at 64, 82 and 100.
        g.drawString("7---按下  9---标记", screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("作者  Anon", screenWidth / 2, screenHeight / 2 + 18, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString("QQ  12345678", screenWidth / 2, screenHeight / 2 + 36, Graphics.BASELINE | Graphics.HCENTER);
    }

    protected void keyPressed(int keyCode) {
        midlet.showMenu();
    }
}
