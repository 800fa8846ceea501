package com.galreria.gameflow;

/**
 * Values shared by the loop and the flow step it runs.
 */
public final class GameContext {
	/**
	 * Longest step in milliseconds that update receives after a stall.
	 */
	public long maxStep = 100;
	/**
	 * Length of one frame in milliseconds.
	 */
	public long framePeriod = 50;
	/**
	 * Stage clock at the start of the current frame.
	 */
	public long now;
	/**
	 * When set, the loop draws the stage after each update. The game draws itself at the end of
	 * its own update, so the MIDlet leaves it off.
	 */
	public boolean render;
	public boolean sound = true;
	/**
	 * Key bits of the current frame: 1 up, 2 left, 4 down, 8 right, 0x10 fire, 0x20 left soft
	 * key, 0x40 right soft key and 0x80 << n for number key n.
	 */
	public int keys;
}
