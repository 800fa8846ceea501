package aladin;

import unnamed.Stage;

import com.galreria.gameflow.GameContext;

/**
 * A screen that AladinLevelScreen runs one frame at a time.
 */
public interface Updatable {
	void bind(Stage engine, GameContext context);
	void runFrame();
}
