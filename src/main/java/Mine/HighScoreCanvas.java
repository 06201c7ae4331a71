/*
 * Shows the three best times and the names kept by the midlet, and hands control back to the menu
 * on any key. paint draws a background and a title image, then a heading and three difficulty
 * labels in a left column. Beside each label it draws that difficulty's time and name in red,
 * taking index 0 to 2 of midlet.scoreTimes and midlet.scoreNames for the rows from top to bottom.
 */
package Mine;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScoreCanvas extends FullCanvas {

	private MineMIDlet midlet;
	private int width;
	private int height;
	private Image buffer;
	private Graphics bufferGraphics;

	public HighScoreCanvas(MineMIDlet midlet) {
		this.midlet = midlet;
		// All positions are worked out from these fixed 128-pixel values rather than from the
		// canvas size, so width / 2 centres on a 128-pixel-wide screen.
		this.width = 128;
		this.height = 128;
		buffer = Image.createImage(getWidth(), getHeight());
		bufferGraphics = buffer.getGraphics();
	}

	protected void paint(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));

		g.drawImage(midlet.loadImage("/images/background"), 0, 0,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(midlet.loadImage("/images/title"), width / 2, 25,
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawString("龙虎榜", width / 2, height / 2 - 10,
				Graphics.HCENTER | Graphics.BASELINE);
		g.drawString("初级", 25, height / 2 + 8, Graphics.HCENTER
				| Graphics.BASELINE);
		g.drawString("中级", 25, height / 2 + 18 + 8, Graphics.HCENTER
				| Graphics.BASELINE);
		g.drawString("高级", 25, height / 2 + 36 + 8, Graphics.HCENTER
				| Graphics.BASELINE);
		// 输出排名
		g.setColor(0xff, 0x00, 0x00);
		// Each rank row sits 18 pixels below the one above it, at height / 2 + 8, + 26 and + 44
		// (72, 90 and 108 when height is 128). The time is centred at x 54 and the name at x 90,
		// to the right of the label at x 25.
		g.drawString(midlet.scoreNames[0], 90, height / 2 + 8, Graphics.HCENTER
				| Graphics.BASELINE);
		g.drawString(String.valueOf(midlet.scoreTimes[0]), 54,
				height / 2 + 8, Graphics.HCENTER | Graphics.BASELINE);

		g.drawString(midlet.scoreNames[1], 90, height / 2 + 26, Graphics.HCENTER
				| Graphics.BASELINE);
		g.drawString(String.valueOf(midlet.scoreTimes[1]), 54,
				height / 2 + 26, Graphics.HCENTER | Graphics.BASELINE);

		g.drawString(midlet.scoreNames[2], 90, height / 2 + 44, Graphics.HCENTER
				| Graphics.BASELINE);
		g.drawString(String.valueOf(midlet.scoreTimes[2]), 54,
				height / 2 + 44, Graphics.HCENTER | Graphics.BASELINE);

	}

	/**
	 * Every key code, whatever it is, leaves this screen.
	 */
	protected void keyPressed(int keyCode) {
		midlet.showMenu();
	}
}
