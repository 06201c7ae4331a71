/*
 * Runs one Minesweeper game on a board that scrolls. The constructor sets the size and mine count
 * from midlet.difficulty, places the mines, stores the neighbour counts in grid and cuts tile,
 * frame, digit and face images out of sprite sheets. showNotify rebuilds the offscreen boardImage
 * and headerImage from grid. keyPressed then moves the cursor, opens, chords or flags cells,
 * redraws only the cells that changed, and paint copies both buffers to the screen. A Timer
 * started on the first key press runs on its own thread: it adds one to elapsedSeconds each second
 * while not paused and redraws the header clock.
 */
package Mine;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MineBoardCanvas extends FullCanvas {

	private final MineMIDlet midlet;
	/**
	 * Seconds since the first key press, capped at 999 so that drawTimer's three digit images are
	 * enough. The timer thread writes it.
	 */
	public int elapsedSeconds;
	private Timer timer;
	/**
	 * Makes sure at most one repeating task is ever scheduled on timer.
	 */
	private boolean timerStarted;

	/**
	 * Each cell is an 11-pixel square. The frame around the cells is 9 pixels wide at the left and
	 * right and 8 pixels at the top and bottom, and the header strip above the board is 128 by 20
	 * pixels.
	 */
	private static final int CELL_SIZE = 11;
	private static final int BEGINNER_SIZE = 10;
	private static final int TOP_MARGIN = 8;
	private static final int LEFT_MARGIN = 9;
	private static final int HEADER_BUFFER_WIDTH = 128;
	private static final int HEADER_HEIGHT = 20;

	private Image[] borderImages = new Image[4];
	/**
	 * drawCell uses index 0 for covered, 1 for open blank, 3 for flagged and 4 for an open mine.
	 * The game-over pass uses index 2 for unflagged mines and 5 for wrong flags.
	 */
	private Image[] tileImages = new Image[14];
	private Image[] frameImages = new Image[6];
	/**
	 * Index n - 1 holds the tile for neighbour count n, so counts 1 to 8 use indices 0 to 7.
	 */
	private Image[] numberImages = new Image[8];
	private Image[] digitImages = new Image[10];
	/**
	 * keyPressed shows index 0 while playing, 1 while paused, 2 on a win and 3 on a loss.
	 */
	private Image[] faceImages = new Image[4];

	private Image selectImage;
	private Image tipImage;
	private Image boardImage;
	private Image headerImage;
	private Graphics boardGraphics;
	private Graphics headerGraphics;

	private int columns;
	private int rows;
	/**
	 * Flags still left to place. It starts at the mine count, drops by one for each flag and rises
	 * again when a flag is removed; flagging stops at 0.
	 */
	private int minesLeft;
	// 格子值：0-8为已翻开的数字，9为已翻开的雷，未翻开再加10，已标记再加20
	private int[][] grid;
	private int boardWidth;
	private int boardHeight;

	Random random;
	private int cursorX;
	private int cursorY;
	// 用于判断横向滚动的列位置
	private int scrollColumn;
	// 用于判断纵向滚动的行位置
	private int scrollRow;
	/**
	 * Where boardImage is drawn on screen. These are 0 or negative and move in 11-pixel steps,
	 * following scrollColumn and scrollRow rather than the cursor.
	 */
	private int offsetX;
	private int offsetY;
	private boolean gameOver;
	/**
	 * The timer thread and paint read this; key -7, pause and resume change it.
	 */
	boolean paused;

	public MineBoardCanvas(MineMIDlet midlet) {

		// 初始化随机数、光标、滚动和状态参数
		random = new Random(System.currentTimeMillis());
		cursorX = 0;
		cursorY = 0;
		scrollColumn = 0;
		scrollRow = 0;
		offsetX = 0;
		offsetY = 0;
		gameOver = false;
		paused = false;
		this.midlet = midlet;

		// 创建定时器
		timer = new Timer();
		elapsedSeconds = 0;

		// 初始化行、列、游戏平面、炸弹和标记数等参数
		if (midlet.difficulty == 0) {
			columns = BEGINNER_SIZE;
			rows = BEGINNER_SIZE;
			minesLeft = 10;
			grid = new int[rows][columns];
		} else if (midlet.difficulty == 1) {
			columns = 12;
			rows = columns;
			minesLeft = (int) (1.5 * columns);
			grid = new int[rows][columns];
		} else if (midlet.difficulty == 2) {
			columns = 14;
			rows = columns;
			minesLeft = 2 * columns;
			grid = new int[rows][columns];
		}

		// 初始化游戏平面，全部为未翻开的空格
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				grid[y][x] = 10;
			}
		}

		// 利用雷数随机排布雷
		for (int mines = 0; mines < minesLeft;) {
			// When a draw lands on a cell that already holds a mine, it is drawn again and not
			// counted, so exactly minesLeft different cells end up as 19.
			int y = Math.abs(random.nextInt()) % rows;
			int x = Math.abs(random.nextInt()) % columns;
			if (grid[y][x] != 19) {
				grid[y][x] = 19;
				mines++;
			}
		}

		// 计算游戏世界中每个平面的数字
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				// Mines stay at 19. Every other cell becomes 10 plus its number of neighbouring
				// mines: for example, a corner cell next to two mines becomes 12 and shows 2 when
				// opened.
				if (grid[y][x] == 19)
					continue;
				for (int dy = -1; dy < 2; dy++) {
					// dy=0时左右两侧会被扫
					if (!((y + dy < 0) | (y + dy >= rows))) {
						for (int dx = -1; dx < 2; dx++) {
							if (!((x + dx < 0) | (x + dx >= columns))) {
								// 向以当前格为中心的九宫格寻找炸弹
								if (!(dx == 0 && dy == 0)
										&& (grid[y + dy][x + dx] == 19)) {
									grid[y][x]++;
								}
							}
						}
					}
				}
			}
		}

		// 棋盘图像四周包含边框
		boardWidth = LEFT_MARGIN * 2 + CELL_SIZE * columns;
		boardHeight = TOP_MARGIN * 2 + CELL_SIZE * rows;

		headerImage = Image.createImage(HEADER_BUFFER_WIDTH, HEADER_HEIGHT);
		headerGraphics = headerImage.getGraphics();

		boardImage = Image.createImage(boardWidth, boardHeight);
		boardGraphics = boardImage.getGraphics();

		Image frameImage = midlet.loadImage("/images/frame");
		Image numberImage = midlet.loadImage("/images/num");
		Image placeImage = midlet.loadImage("/images/gamePlace");
		Image faceSource = midlet.loadImage("/images/tipNum");
		selectImage = midlet.loadImage("/images/select");
		tipImage = midlet.loadImage("/images/tip");

		// 初始化各种画面
		int bx = 0;
		int by = 0;
		int lx = 0;
		int ly = 0;
		int fx = 0;
		int fy = 0;
		int index;

		// Drawing the whole sheet at a negative x onto a small image keeps only one frame. bx
		// moves left by 11 each time, so tiles 0 to 5 come from sheet columns 0 to 5 and the
		// number tiles from columns 6 to 13, with index running on from 6 to 14.
		for (index = 0; index < 6; index++) {
			tileImages[index] = Image.createImage(CELL_SIZE, CELL_SIZE);
			tileImages[index].getGraphics().drawImage(placeImage, bx, by,
					Graphics.LEFT | Graphics.TOP);
			bx -= CELL_SIZE;
		}

		for (int i = 0; index < 14; index++, i++) {
			numberImages[i] = Image.createImage(CELL_SIZE, CELL_SIZE);
			numberImages[i].getGraphics().drawImage(placeImage, bx, by,
					Graphics.LEFT | Graphics.TOP);
			bx -= CELL_SIZE;
		}

		// The side-border pieces start at x -154, just after the 14 cells of tiles (14 * 11 = 154)
		// on the same sheet, and each is 9 pixels wide.
		lx = -154;
		int border;
		for (border = 0; border < 2; index++, border++) {
			borderImages[border] = Image.createImage(LEFT_MARGIN, CELL_SIZE);
			borderImages[border].getGraphics().drawImage(placeImage, lx, ly,
					Graphics.LEFT | Graphics.TOP);
			lx -= LEFT_MARGIN;
		}

		// Each pass cuts one 9-by-8 corner from the frame sheet and one 14-by-14 face from the
		// tipNum sheet.
		for (int i = 0; i < 4; i++) {
			frameImages[i] = Image.createImage(LEFT_MARGIN, TOP_MARGIN);
			faceImages[i] = Image.createImage(CELL_SIZE + 3, CELL_SIZE + 3);
			frameImages[i].getGraphics().drawImage(frameImage, fx, fy,
					Graphics.LEFT | Graphics.TOP);
			faceImages[i].getGraphics().drawImage(faceSource,
					-(CELL_SIZE + 3) * i, 0, Graphics.LEFT | Graphics.TOP);
			fx -= LEFT_MARGIN;
		}

		// 上下边框位于frame图中四个角之后
		for (; border < 4; border++) {
			// fx has reached -36 here, past the four 9-pixel corners, so index 2 takes the top
			// edge piece and index 3 the bottom edge piece, each 11 by 8.
			borderImages[border] = Image.createImage(CELL_SIZE, TOP_MARGIN);
			borderImages[border].getGraphics().drawImage(frameImage, fx, fy,
					Graphics.LEFT | Graphics.TOP);
			fx -= CELL_SIZE;
		}

		for (int i = 0; i < 10; i++) {
			digitImages[i] = Image.createImage(LEFT_MARGIN, CELL_SIZE + 5);
			// Digit i is 9 pixels wide and 16 tall and sits at x -9i on the num sheet.
			digitImages[i].getGraphics().drawImage(numberImage,
					-LEFT_MARGIN * i, 0, Graphics.LEFT | Graphics.TOP);
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xD5D3D5);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The board is drawn 20 pixels down, below the header. The header is drawn last, at -20,
		// so it covers any part of the board scrolled up under it.
		g.translate(0, HEADER_HEIGHT);
		g.drawImage(boardImage, offsetX, offsetY, Graphics.TOP
				| Graphics.LEFT);
		if (paused) {
			g.setColor(128, 128, 128);
			g.drawString("暂停", getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.BASELINE);
		}
		g.drawImage(headerImage, 0, -HEADER_HEIGHT, Graphics.TOP
				| Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		// 100 matches no case, so while the game is over or paused only the raw key codes -6 and
		// -7 have any effect. It also stops the win branch from running again once the game has
		// ended.
		int action = 100;

		// 第一次按键后启动定时器
		if (elapsedSeconds == 0 && !timerStarted) {
			timerStarted = true;
			// The first tick comes after 10 ms and then one every 1000 ms, on the Timer's own
			// thread, which draws into headerGraphics from there.
			timer.schedule(new TimerTask() {
				public void run() {
					if (!paused) {
						++elapsedSeconds;
						if (elapsedSeconds > 998)
							elapsedSeconds = 999;
						drawTimer();
					}
				}
			}, 10L, 1000L);
		}

		if (!(gameOver || paused))
			action = getGameAction(keyCode);
		switch (action) {

		case GAME_A:
			System.gc();
			// Only covered, unflagged cells (10 to 19) open; subtracting 10 shows the stored count
			// or the mine.
			if (grid[cursorY][cursorX] >= 10
					&& grid[cursorY][cursorX] < 20) {
				grid[cursorY][cursorX] -= 10;
				// canChord is true for an opened mine, so chordOpen then returns true at once. For
				// a number whose flagged neighbours match it, chordOpen opens the rest of the
				// neighbours and returns true if one of them is a mine.
				if (canChord(cursorX, cursorY) && chordOpen(cursorX, cursorY)) {
					// 触雷了，然后设置游戏结束
					gameOver = true;
					midlet.vibrate();
					midlet.playMusic(1);
					// 显示未标记的雷和标错的格
					for (int y = 0; y < rows; y++) {
						for (int x = 0; x < columns; x++) {
							// Covered mines are shown with tile 2 and flags on cells without a
							// mine (20 to 28) with tile 5. Flagged mines (29) keep their flag.
							if (grid[y][x] == 19) {
								boardGraphics.drawImage(tileImages[2], x
										* CELL_SIZE, y * CELL_SIZE,
										Graphics.TOP | Graphics.LEFT);
							} else if (grid[y][x] >= 20
									&& grid[y][x] < 29) {
								boardGraphics.drawImage(tileImages[5], x
										* CELL_SIZE, y * CELL_SIZE,
										Graphics.TOP | Graphics.LEFT);
							}
						}
					}
				}
				if (grid[cursorY][cursorX] == 0) {
					// 判断一下是否周围是否需要继续
					openEmpty(cursorX, cursorY);
				}

				// 重画当前光标所在位置的平面
				drawCell(cursorX, cursorY);
				// The cursor overlay is drawn again after the cell so the cursor stays visible.
				boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
						* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
			}
			break;
		case UP:
			if (cursorY > 0) {
				// The old cell is redrawn first to wipe out the cursor overlay before the cursor
				// moves.
				drawCell(cursorX, cursorY);
				cursorY--;
			}
			// 如果需要向上滚动，这里修改y的偏移值
			if (scrollRow > 0) {
				scrollRow--;
				// When the top of the tracked row would be above the visible area, the board moves
				// down by one cell.
				if ((TOP_MARGIN + (scrollRow * CELL_SIZE) + offsetY) < 0) {
					offsetY += CELL_SIZE;
				}
			}
			boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
			break;
		case LEFT:
			if (cursorX > 0) {
				drawCell(cursorX, cursorY);
				cursorX--;
			}
			if (scrollColumn > 0) {
				scrollColumn--;
				if ((LEFT_MARGIN + (scrollColumn * CELL_SIZE) + offsetX) < 0) {
					offsetX += CELL_SIZE;
				}
			}
			boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
			break;
		case RIGHT:
			if (cursorX < columns - 1) {
				drawCell(cursorX, cursorY);
				cursorX++;
			}
			// scrollColumn can go one past the last cursor column. For example, at offsetX 0 on a
			// 128-pixel-wide screen, scrollColumn 11 gives 9 + 121 = 130 > 128, so offsetX becomes
			// -11.
			if (scrollColumn < columns) {
				scrollColumn++;
				int x = (LEFT_MARGIN + (scrollColumn * CELL_SIZE) + offsetX);
				if (x > getWidth()) {
					if (scrollColumn == 0) {
						offsetX -= 20;
					} else {
						offsetX -= CELL_SIZE;
					}
				}
			}
			boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
			break;
		case DOWN:
			if (cursorY < rows - 1) {
				drawCell(cursorX, cursorY);
				cursorY++;
			}
			if (scrollRow < rows) {
				scrollRow++;
				int y = TOP_MARGIN + (scrollRow * CELL_SIZE) + offsetY;
				// The visible bottom leaves out the header and the bottom frame: on a
				// 128-pixel-high screen that is 100, so scrollRow 9 (8 + 99 = 107) moves the board
				// up by 11.
				if (y > getHeight() - HEADER_HEIGHT - TOP_MARGIN) {
					if (scrollRow == 0) {
						offsetY -= 19;
					} else {
						offsetY -= CELL_SIZE;
					}
				}
			}
			boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
			break;
		case GAME_B:
			// A flagged cell goes back to covered and gives its flag back. A covered cell takes a
			// flag only while minesLeft > 0, and open cells (below 10) do not change.
			if (grid[cursorY][cursorX] >= 20) {
				// 去标记
				grid[cursorY][cursorX] -= 10;
				minesLeft++;
			} else if ((grid[cursorY][cursorX] >= 10) && minesLeft > 0) {
				// 计数减一
				grid[cursorY][cursorX] += 10;
				minesLeft--;
			}
			drawCell(cursorX, cursorY);
			drawCounter();
			boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
			break;
		}
		if (keyCode == -6) {
			midlet.stopSound();
			// Once cancelled, a Timer takes no new tasks, so this canvas's clock cannot start
			// again after this.
			timer.cancel();
			midlet.showMenu();
		}
		if (keyCode == -7) {
			paused = !paused;
		}

		// True once no covered, unflagged cell is left and no mine is open; flags do not block a win.
		boolean isWon = isWon();

		// Paused takes first place for the face. A loss only shows when the board is not also won.
		// A win acts only on a key that produced a game action, and because it sets gameOver it
		// runs once.
		if (gameOver || paused || isWon) {
			if (paused) {
				headerGraphics.drawImage(faceImages[1],
						HEADER_BUFFER_WIDTH / 2, CELL_SIZE - 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (gameOver && !isWon) {
				timer.cancel();
				headerGraphics.drawImage(faceImages[3],
						HEADER_BUFFER_WIDTH / 2, CELL_SIZE - 1,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (isWon && action != 100) {
				midlet.playMusic(2);
				gameOver = true;
				timer.cancel();
				headerGraphics.drawImage(faceImages[2],
						HEADER_BUFFER_WIDTH / 2, CELL_SIZE - 1,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			// This region starts at x 57 and runs to the right edge at 128, covering the face.
			repaint(57, 0, 71, HEADER_HEIGHT);
		} else {
			headerGraphics.drawImage(faceImages[0], HEADER_BUFFER_WIDTH / 2,
					TOP_MARGIN + 2, Graphics.HCENTER | Graphics.VCENTER);
			repaint(57, 0, 71, HEADER_HEIGHT);
		}

		repaint(0, HEADER_HEIGHT, getWidth(), getHeight());
		// serviceRepaints makes the queued painting happen before keyPressed returns.
		serviceRepaints();
	}

	/** 绘制平面 */
	private void drawCell(int x, int y) {
		// 20 and up is flagged, 10..19 covered, 9 a mine, 0 blank, and 1..8 use
		// numberImages[cell - 1].
		int cell = grid[y][x];
		// x and y are cell indices; showNotify has already shifted boardGraphics past the frame.
		if (cell >= 20) {
			boardGraphics.drawImage(tileImages[3], x * CELL_SIZE, y
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
		} else if (cell >= 10) {
			boardGraphics.drawImage(tileImages[0], x * CELL_SIZE, y
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
		} else if (cell == 9) {
			boardGraphics.drawImage(tileImages[4], x * CELL_SIZE, y
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
		} else if (cell == 0) {
			boardGraphics.drawImage(tileImages[1], x * CELL_SIZE, y
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
		} else {
			boardGraphics.drawImage(numberImages[cell - 1], x * CELL_SIZE, y
					* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** 递归打开周围空白区 */
	private void openEmpty(int x, int y) {
		// Opens each covered, unflagged neighbour and goes on from those that turn out to be 0, so
		// it stops at the ring of numbered cells. A cell leaves 10 to 19 before the recursion, so
		// no cell is opened twice.
		for (int dy = -1; dy < 2; dy++) {
			// dy=0时左右两侧会被扫
			if ((dy + y < 0) | (dy + y >= rows))
				continue;
			for (int dx = -1; dx < 2; dx++) {
				// 以下语句不能交换，否则数组边界会有问题
				if ((dx + x < 0) | (dx + x >= columns))
					continue;
				// 向以当前格为中心的九宫格寻找数字
				if (!((dx == 0 && dy == 0))
						&& (grid[y + dy][x + dx] >= 10)
						&& (grid[y + dy][x + dx] < 20)) {
					grid[y + dy][x + dx] -= 10;
					drawCell(x + dx, y + dy);
					if (grid[y + dy][x + dx] == 0) {
						openEmpty(x + dx, y + dy);
					}
				}
			}
		}
	}

	/** 判断游戏是否胜利 */
	private boolean isWon() {
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				// Stops at the first open mine (9) or covered unflagged cell (10 to 19), so a
				// board with an open mine is never won.
				if (grid[y][x] >= 9 && grid[y][x] < 20)
					return false;
			}
		}
		return true;
	}

	/** 暂停 */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** 绘制标记计数器 */
	private void drawCounter() {

		// For example, 18 splits into digits 0, 1 and 8. The repaint below covers x 10 to 37,
		// where the three 9-pixel digits sit.
		int units = minesLeft % 10;
		int hundreds = minesLeft / 100;
		int tens = (minesLeft - hundreds * 100) / 10;
		headerGraphics.drawImage(digitImages[hundreds], 10, 1,
				Graphics.LEFT | Graphics.TOP);
		headerGraphics.drawImage(digitImages[tens], 10 + LEFT_MARGIN, 1,
				Graphics.LEFT | Graphics.TOP);
		headerGraphics.drawImage(digitImages[units], 10 + LEFT_MARGIN * 2, 1,
				Graphics.LEFT | Graphics.TOP);
		repaint(10, 0, 28, HEADER_HEIGHT);
		serviceRepaints();
	}

	/** 更新计时器 */
	final void drawTimer() {

		// With RIGHT anchoring the digits end at x 100, 109 and 118, so they fill 91 to 118. For
		// example, 125 splits into 1, 2 and 5.
		int hundreds = elapsedSeconds / 100;
		int tens = (elapsedSeconds - hundreds * 100) / 10;
		int units = elapsedSeconds % 10;
		headerGraphics.drawImage(digitImages[hundreds], 100, 1,
				Graphics.RIGHT | Graphics.TOP);
		headerGraphics.drawImage(digitImages[tens], 100 + LEFT_MARGIN, 1,
				Graphics.RIGHT | Graphics.TOP);
		headerGraphics.drawImage(digitImages[units], 100 + LEFT_MARGIN * 2, 1,
				Graphics.RIGHT | Graphics.TOP);

		repaint(91, 0, 118, HEADER_HEIGHT);
		serviceRepaints();
	}

	protected void showNotify() {
		// Runs each time the canvas is shown, so coming back from the menu rebuilds both buffers
		// from grid. The frame is drawn before the translation, in plain image coordinates.
		int bx = 0;
		int by = 0;

		boardGraphics.drawImage(frameImages[0], 0, 0, Graphics.LEFT
				| Graphics.TOP);
		by += TOP_MARGIN;
		bx += LEFT_MARGIN;
		// 左右边框
		for (int i = 0; i < rows; i++) {
			boardGraphics.drawImage(borderImages[0], 0, by, Graphics.LEFT
					| Graphics.TOP);
			boardGraphics.drawImage(borderImages[1], LEFT_MARGIN + CELL_SIZE
					* columns, by, Graphics.LEFT | Graphics.TOP);
			by += CELL_SIZE;
		}
		// 上下边框
		for (int i = 0; i < columns; i++) {
			boardGraphics.drawImage(borderImages[2], bx, 0, Graphics.LEFT
					| Graphics.TOP);
			boardGraphics.drawImage(borderImages[3], bx, TOP_MARGIN
					+ CELL_SIZE * rows, Graphics.LEFT | Graphics.TOP);
			bx += CELL_SIZE;
		}

		// bx and by now point just past the cells, for example 119 and 118 on beginner, which
		// places the right and bottom corners.
		boardGraphics.drawImage(frameImages[1], bx, 0, Graphics.LEFT
				| Graphics.TOP);
		boardGraphics.drawImage(frameImages[2], 0, by, Graphics.LEFT
				| Graphics.TOP);
		boardGraphics.drawImage(frameImages[3], bx, by, Graphics.LEFT
				| Graphics.TOP);

		if (boardGraphics.getTranslateX() == 0) {
			// Every later boardGraphics call is shifted past the frame, so cell (x, y) lands at
			// pixel (9 + 11x, 8 + 11y) of boardImage. drawCell and every cursor draw depend on
			// this. The shift adds up on each call, so it is applied only once.
			boardGraphics.translate(LEFT_MARGIN, TOP_MARGIN);
		}
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				drawCell(x, y);
			}
		}
		boardGraphics.drawImage(selectImage, cursorX * CELL_SIZE, cursorY
				* CELL_SIZE, Graphics.TOP | Graphics.LEFT);
		// 清空顶栏
		headerGraphics.setColor(0xD5D3D5);
		headerGraphics.fillRect(0, 0, HEADER_BUFFER_WIDTH,
				HEADER_BUFFER_WIDTH);
		headerGraphics.drawImage(tipImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		drawCounter();
		drawTimer();
		headerGraphics.drawImage(faceImages[0], HEADER_BUFFER_WIDTH / 2,
				TOP_MARGIN + 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/** 周围雷数等于该数时翻开周围未标记的格，触雷时返回true */
	private boolean chordOpen(int cursorX, int cursorY) {

		int cellValue = grid[cursorY][cursorX];
		int mines = 0;
		// An open mine ends things straight away with true.
		if (cellValue == 9) {
			return true;
		}

		for (int dy = -1; dy < 2; dy++) {
			if ((cursorY + dy < 0) | (cursorY + dy >= rows))
				continue;
			for (int dx = -1; dx < 2; dx++) {
				if ((cursorX + dx < 0) | (cursorX + dx >= columns))
					continue;
				if ((dx == 0 && dy == 0))
					continue;
				int neighbour = grid[cursorY + dy][cursorX + dx];
				// Counts neighbouring mines, covered or flagged (19 or 29). Only when this equals
				// the cell's value does it open the rest of the neighbours.
				if (neighbour == 19 || neighbour == 29)
					mines++;
			}
		}
		if (cellValue != mines)
			return false;

		for (int dy = -1; dy < 2; dy++) {
			if ((cursorY + dy < 0) | (cursorY + dy >= rows))
				continue;
			for (int dx = -1; dx < 2; dx++) {
				if ((cursorX + dx < 0) | (cursorX + dx >= columns))
					continue;
				if ((dx == 0 && dy == 0))
					continue;
				int neighbour = grid[cursorY + dy][cursorX + dx];
				if (neighbour >= 10 && neighbour < 20) {
					grid[cursorY + dy][cursorX + dx] -= 10;
					// 空白格继续展开
					if (grid[cursorY + dy][cursorX + dx] == 0) {
						openEmpty(cursorX + dx, cursorY + dy);
					}
					// The first mine revealed stops the sweep and returns true, so any neighbours
					// not reached yet stay covered.
					if (grid[cursorY + dy][cursorX + dx] == 9) {
						drawCell(cursorX + dx, cursorY + dy);
						return true;
					}
					drawCell(cursorX + dx, cursorY + dy);
				}
			}
		}
		return false;
	}

	/** 判断选择键是否能响应 */
	private boolean canChord(int cursorX, int cursorY) {
		// Counts flagged neighbours (20 to 29). It is true only for an open mine, or when there is
		// at least one flag and the flag count equals the value: a 2 next to two flags gives true,
		// and a 0 never does.
		int cellValue = grid[cursorY][cursorX];
		int flags = 0;
		if (cellValue == 9) {
			return true;
		}
		for (int dy = -1; dy < 2; dy++) {
			if ((cursorY + dy < 0) | (cursorY + dy >= rows))
				continue;
			for (int dx = -1; dx < 2; dx++) {
				if ((cursorX + dx < 0) | (cursorX + dx >= columns))
					continue;
				if ((dx == 0 && dy == 0))
					continue;
				int neighbour = grid[cursorY + dy][cursorX + dx];
				if (neighbour >= 20 && neighbour < 30)
					flags++;
			}
		}
		if (flags != 0) {
			if (cellValue == flags)
				return true;
		}
		return false;
	}
}
