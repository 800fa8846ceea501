/*
 * One step of game flow: builds its Stage, advances each frame and reports completion.
 */
package com.galreria.gameflow;

import unnamed.Stage;

public interface FlowStep {
	Stage createStage(GameContext context);
	void update(long elapsedMillis);
    boolean isFinished();
}
