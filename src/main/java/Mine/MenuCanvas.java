/*
 * Shows a four-item start menu on a full-screen Nokia canvas and hands the chosen item to the
 * midlet. The background, title and item labels are drawn into an off-screen image whenever the
 * canvas is shown. Each paint copies that image, then draws the cursor image on top. Up and down
 * keys move the cursor between four fixed Y positions 18 pixels apart, and key code -6 picks the
 * action from the exact cursor Y.
 */
package Mine;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends FullCanvas {

    private MineMIDlet midlet;
    private int screenWidth;
    private int screenHeight;

    // Cursor position
    private int cursorX;
    private int cursorY;
    /**
     * Used only to offset the cursor X and the repaint regions, not to size the drawn image.
     */
    private int cursorWidth = 15;
    private int cursorHeight = 15;

    // First and last menu item Y values
    private int firstItemY;
    private int lastItemY;

    // Menu items
    private String[] menuItems = {"新建游戏", "游戏设置", "游戏积分", "游戏帮助"};

    private Image backBuffer;
    private Graphics backGraphics;

    public MenuCanvas(MineMIDlet midlet) {
        this.midlet = midlet;

        screenWidth = 128;
        screenHeight = 128;

        // Set initial cursor position to the first menu item of New Game
        cursorX = screenWidth / 2 - 36 - cursorWidth / 2;
        // On the assumed 128x128 screen the cursor starts at X 64-36-7=21 and Y 59, which is 5
        // pixels above the first label's baseline of 64.
        cursorY = screenHeight / 2 - 5;

        // Set first and last menu item Y values
        firstItemY = cursorY;
        // Three 18-pixel steps below the first item, so the cursor only ever rests at Y 59, 77, 95
        // or 113.
        lastItemY = cursorY + 54;

        // The buffer takes the real canvas size, while every layout value assumes 128x128.
        backBuffer = Image.createImage(this.getWidth(), this.getHeight());
        backGraphics = backBuffer.getGraphics();
    }

    /**
     * Shows only what showNotify last drew, so the menu is blank until that has run once.
     */
    protected void paint(Graphics g) {
        // Draw the back buffer to the screen
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Load cursor image and draw it at current cursor position
        g.drawImage(midlet.loadImage("/images/choice"), cursorX, cursorY, Graphics.VCENTER | Graphics.HCENTER);
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (action) {
            case UP:
                if (cursorY > firstItemY) {
                    cursorY -= 18;
                    repaint(cursorX - cursorWidth / 2, cursorY - cursorHeight / 2, 18, cursorY+18);
                    serviceRepaints();
                }
                break;
            case DOWN:
                if (cursorY < lastItemY) {
                    cursorY += 18;
                    repaint(cursorX - cursorWidth / 2, cursorY - 18 - cursorHeight / 2, 18, cursorY+18);
                    serviceRepaints();
                }
                break;
        }
        // Only an exact Y match runs an action: 59 starts a game, 77 options, 95 scores, 113 help.
        if (keyCode == -6) {
            if (cursorY == firstItemY) {
                // New Game
                midlet.startGame();
            } else if (cursorY == firstItemY + 18) {
                // Options
                midlet.showOptions();
            } else if (cursorY == lastItemY-18) {
                // Scores
                midlet.showScores();
            } else if (cursorY == lastItemY) {
                // Help
                midlet.showHelp();
            }
        }
        if (keyCode == -7) {
            midlet.exitApp();
        }
    }

    

    protected void showNotify() {

        // Redrawn in full each time the canvas becomes visible, so returning from another screen
        // restores the menu.
        backGraphics.drawImage(midlet.loadImage("/images/background"), 0, 0, Graphics.TOP | Graphics.LEFT);
        // draw title
        backGraphics.drawImage(midlet.loadImage("/images/title"),screenWidth / 2, 25, Graphics.VCENTER | Graphics.HCENTER);

        // draw menu items
        backGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));
        int x = screenWidth / 2;
        int y = screenHeight / 2;
        // Baselines fall at 64, 82, 100 and 118, matching the cursor's 18-pixel steps.
        backGraphics.drawString(menuItems[0], x, y, Graphics.BASELINE | Graphics.HCENTER);
        backGraphics.drawString(menuItems[1], x, y += 18, Graphics.BASELINE | Graphics.HCENTER);
        backGraphics.drawString(menuItems[2], x, y += 18, Graphics.BASELINE | Graphics.HCENTER);
        backGraphics.drawString(menuItems[3], x, y += 18, Graphics.BASELINE | Graphics.HCENTER);
    }
}
