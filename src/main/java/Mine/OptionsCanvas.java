/*
 * Shows the settings screen, editing a copy of the MIDlet's sound, vibration and difficulty
 * values. The fixed labels are drawn once into an off-screen buffer by showNotify, and paint draws
 * that buffer along with the cursor image and the current value beside each row. Up and down move
 * the cursor over four rows 18 pixels apart. Key code -6, the left soft key on FullCanvas, changes
 * the selected value or, on the last row, saves and returns to the menu; -7, the right soft key,
 * returns without saving.
 */
package Mine;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionsCanvas extends FullCanvas {

    private MineMIDlet midlet;

    private String menuItems[] = {"声音", "震动", "难度", "返回 菜单"};

    private String levelNames[] = {"初级", "中级", "高级"};

    private String onOffNames[] = {"开", "关"};

    /**
     * Working copies; the MIDlet's fields change only when the last row is chosen and saveOptions
     * is called.
     */
    private boolean soundOn, vibrateOn;

    private byte difficulty;

    private int screenWidth, screenHeight;

    private int cursorX, cursorY;

    private int cursorMargin = 15, repaintMargin = 15, minCursorY, maxCursorY;

    private Image buffer;

    private Graphics bufferGraphics;

    public OptionsCanvas(MineMIDlet midlet) {
        this.midlet = midlet;
        soundOn = midlet.soundOn;
        vibrateOn = midlet.vibrateOn;
        difficulty = midlet.difficulty;
        screenWidth = 128;
        screenHeight = 128;
        // With the fixed 128 size, the cursor starts at x 10 and y 54, and maxCursorY is 54 + 54 =
        // 108, the fourth row.
        cursorX = screenWidth / 2 - 54;
        cursorY = screenHeight / 2 - 10;
        minCursorY = cursorY;
        maxCursorY = cursorY + 18 * 3;
        // The buffer takes the real canvas size, while the layout uses the fixed 128 values.
        buffer = Image.createImage(getWidth(), getHeight());
        bufferGraphics = buffer.getGraphics();
    }

    protected void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        g.setColor(255, 0, 0);
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(midlet.loadImage("/images/choice"), cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
        // Values are drawn at x 82 and y 54, 72 and 90, to the right of the labels that showNotify
        // right-aligns at x 64 on the same rows.
        g.drawString(onOffNames[soundOn ? 0 : 1], screenWidth / 2 + 18, screenHeight / 2 - 10,
                Graphics.TOP | Graphics.LEFT);
        g.drawString(onOffNames[vibrateOn ? 0 : 1], screenWidth / 2 + 18, screenHeight / 2 - 10 + 18,
                Graphics.TOP | Graphics.LEFT);
        g.drawString(levelNames[difficulty], screenWidth / 2 + 18, screenHeight / 2 - 10 + 18 + 18,
                Graphics.TOP | Graphics.LEFT);
    }

    protected void showNotify() {
        bufferGraphics.drawImage(midlet.loadImage("/images/background"), 0, 0,
                Graphics.TOP | Graphics.LEFT);
        bufferGraphics.drawImage(midlet.loadImage("/images/title"),
                screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);
        bufferGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC,
                Font.SIZE_SMALL));
        int y = screenHeight / 2 - 10;
        int x = screenWidth / 2;
        bufferGraphics.drawString(menuItems[0], x, y, Graphics.TOP
                | Graphics.RIGHT);

        y += 18;
        bufferGraphics.drawString(menuItems[1], x, y, Graphics.TOP
                | Graphics.RIGHT);

        y += 18;
        bufferGraphics.drawString(menuItems[2], x, y, Graphics.TOP
                | Graphics.RIGHT);

        // The back entry is centred on a baseline at 117, 9 pixels beyond the row spacing of the
        // settings above it.
        y += 18 + 9;
        bufferGraphics.drawString(menuItems[3], x, y, Graphics.HCENTER
                | Graphics.BASELINE);
    }

    protected void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                if (cursorY > minCursorY) {
                    cursorY -= 18;
                    repaint(cursorX - cursorMargin, cursorY, cursorX,
                            cursorY - 36);
                    serviceRepaints();
                }
                break;

            case DOWN:
                if (cursorY < maxCursorY) {
                    cursorY += 18;
                    repaint(cursorX - cursorMargin, cursorY - 18, cursorX,
                            cursorY + 18);
                    serviceRepaints();
                }
                break;
        }
        // The changed value is chosen by comparing cursorY with the row positions: 54 for sound,
        // 72 for vibration, 90 for difficulty and 108 for save and exit.
        if (keyCode == -6) {
            if (cursorY == minCursorY) {
                soundOn = !soundOn;
            } else if (cursorY == minCursorY + 18) {
                vibrateOn = !vibrateOn;
            } else if (cursorY == maxCursorY - 18) {
                // The post-increment tests the old value, so 2 wraps back to 0 and other values
                // advance, cycling 0, 1, 2, 0.
                if (difficulty++ == 2) {
                    difficulty = 0;
                }
            } else if (cursorY == maxCursorY) {
                // Saving through the MIDlet stores the values and updates its fields before the
                // menu replaces this screen.
                midlet.saveOptions(soundOn, vibrateOn, difficulty);
                midlet.showMenu();
            }
            repaint(screenWidth / 2 + 18, cursorY, screenWidth / 2 + 54,
                    cursorY + 18);
            serviceRepaints();
        }
        if (keyCode == -7) {
            midlet.showMenu();
        }
        // A full repaint follows every key press, so the cursor and all values are redrawn
        // regardless of the partial repaints above.
        repaint();
        serviceRepaints();
    }
}
