/*
 * Runs a game flow on its own thread. The first call to show() builds the flow's Stage, takes its
 * canvas, root and clock, and starts the thread, so it must come before run can work; each call
 * also makes the canvas current. Each active frame, run() stores the clock time and polled keys in
 * the shared GameContext, calls flow.update with the capped elapsed time, draws the node graph and
 * sleeps to keep framePeriod. pause() idles the loop without ending it, while halt() or a finished
 * flow ends it, disposes the stage and quits the midlet.
 */
package com.galreria.gameflow;

import javax.microedition.lcdui.Display;

import unnamed.Clock;
import unnamed.NodeGraph;
import unnamed.Screen;
import unnamed.Stage;

public final class GameLoop extends Thread {

	/**
	 * Frames are updated only while active: show() sets it and pause() clears it.
	 */
	private volatile boolean
		running,
		active,
		starting;
	private Stage stage;
	private Screen view;
	private GameContext context;
	private Clock clock;
	private NodeGraph root;
	private FlowStep flow;
    private GameMIDlet midlet;

	public GameLoop(GameMIDlet host, FlowStep flow, GameContext context) {
        midlet = host;
		this.flow = flow;
        this.context = context;
        starting = true;
        running = true;
        active = false;
	}

	public final void show() {
		if(starting) {
			stage = flow.createStage(context);
            view = stage.getCanvas();
            root = stage.getRoot();
            clock = stage.getClock();
			start();
			starting = false;
		}
        Display.getDisplay(midlet).setCurrent(view.getDisplayable());
        active = true;
	}

    public final void pause() {
        active = false;
    }

	public final void halt() { running = false; }

	public final void run() {
        long last = 0, time = 0, delay;
		view.init();
		view.markTime();
        time = System.currentTimeMillis();
        last = time;
        while (running) {
            if (active) {
                // Update game only when active
                delay = System.currentTimeMillis() - time;
                time = time + delay;
                // Elapsed time is capped at context.maxStep. With maxStep 100, a 400 ms stall
                // passes 100 to update, but time still advances by the full 400.
                delay = (delay > context.maxStep) ? context.maxStep : delay;
                context.now = clock.currentTime();
                context.keys = stage.getInput().poll();
                flow.update(delay);
                // Refresh display
                if (context.render) {
                    view.advance(false, 0, delay);
                    root.draw();
                    view.flush();
                }
                // Sleeps for what is left of framePeriod since the previous frame ended. With
                // period 50 and 30 ms spent, it sleeps 20 ms; on an overrun it only yields.
                delay = last + context.framePeriod - System.currentTimeMillis();
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ie) {}
                } else
                    Thread.yield();
                last = System.currentTimeMillis();
            } else {
                // No work to do, just sleep
                try {
                    Thread.sleep(context.framePeriod);
                } catch (InterruptedException ie) {}
                // Resetting both timestamps while paused keeps the paused time out of the first
                // elapsed value after resuming.
                time = System.currentTimeMillis();
                last = time;
            }
            if (flow.isFinished())
                running = false;
		}
        // Reached after halt() or once the flow finishes. Both paths dispose the stage and quit.
        stage.dispose();
        midlet.quitApplication();
    }

}
