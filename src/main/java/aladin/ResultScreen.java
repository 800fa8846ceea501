package aladin;

import unnamed.Node;
import unnamed.Stage;
import unnamed.TextNode;

import com.galreria.gameflow.GameContext;

/**
 * The score table, opened from its menu row. The left soft key goes back to the menu.
 */
public final class ResultScreen implements Updatable {
	/**
	 * Set by the menu row that opens this screen.
	 */
	public static boolean openRequested;
	/**
	 * Set when going back, so that the rebuilt menu puts its cursor on row 5.
	 */
	public static boolean returning;
	private static short nextPhase;

	private Stage game;
	private GameContext flow;

	public final void bind(Stage engine, GameContext context) {
		game = engine;
		flow = context;
	}

	public final void runFrame() {
		if (openRequested) {
			openRequested = false;
			nextPhase = 3;
			game.getRoot().clearLayers();
			short[] scores = ScoreTable.load(game.getCanvas().getScoreStoreName(), ScoreTable.saveSlot);
			StringBuffer text = new StringBuffer(FrameTable.resultTitles[GameScreen.languageIndex]);
			for (int i = 0; i != scores.length; ++i)
				text.append('\n').append(i + 1).append(". ").append(scores[i]);
			TextNode table = new TextNode();
			table.setText(GameScreen.bitmapFont, text.toString(), GameScreen.textPalette, 48, game.getCanvas().getWidth(), game.getCanvas().getHeight(), false);
			Node.addChild(table, game.getRoot().getLayer(0));
			TextNode back = new TextNode();
			back.setText(GameScreen.bitmapFont, FrameTable.backLabels[GameScreen.languageIndex], GameScreen.textPalette, 9, game.getCanvas().getWidth(), game.getCanvas().getHeight(), false);
			Node.addChild(back, game.getRoot().getLayer(0));
			return;
		}
		if ((flow.keys & 0x20) != 0) {
			game.getRoot().clearLayers();
			GameScreen.needsInit = true;
			returning = true;
			nextPhase = 0;
		}
	}

	/**
	 * The level to play after this screen, read by the level screen: this screen starts none.
	 */
	public final short getLevel() {
		return 0;
	}

	/**
	 * 3 while the table is shown, 0 once it goes back to the menu.
	 */
	public static short getNextPhase() {
		return nextPhase;
	}
}
