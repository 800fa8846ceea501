package com.galreria.gameflow;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import aladin.AladinLevelScreen;
import aladin.ScoreTable;

/**
 * The MIDlet: builds the game's flow step and loop once, and drives the loop from the life cycle.
 */
public final class GameMIDlet extends MIDlet {

    /**
     * The display of the running MIDlet, for screens that leave the game canvas for a while.
     */
    public static Display display;

    private GameLoop loop;

    protected final void startApp() {
        display = Display.getDisplay(this);
        if (loop == null)
            loop = new GameLoop(this, new AladinLevelScreen(), new GameContext());
        ScoreTable.paused = false;
        loop.show();
    }

    protected final void pauseApp() {
        ScoreTable.paused = true;
        loop.pause();
    }

    protected final void destroyApp(boolean unconditional) {
        if (loop != null)
            loop.halt();
    }

    /**
     * Called by the loop once it has ended.
     */
    public final void quitApplication() {
        notifyDestroyed();
    }
}
