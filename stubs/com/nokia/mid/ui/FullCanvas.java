/*
 * Stand-in for the Nokia UI API's full-screen canvas, which phones carry and no registry serves.
 * It only puts the canvas in MIDP 2.0 full-screen mode, so the game owns the whole screen and the
 * soft keys reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
