package aladin;

import java.io.IOException;

import unnamed.Node;
import unnamed.SpriteNode;
import unnamed.Stage;
import unnamed.TextNode;

import com.galreria.gameflow.GameContext;

/**
 * The first screen: the title picture and a line asking for a key. Any key sets startPressed.
 * The level screen does not draw while the intro runs, so the intro draws itself.
 */
public final class IntroScreen implements Updatable {
	public static boolean startPressed;

	private Stage game;
	private GameContext flow;
	private boolean built;

	public final void bind(Stage engine, GameContext context) {
		game = engine;
		flow = context;
	}

	public final void runFrame() {
		if (!built) {
			built = true;
			game.getRoot().clearLayers();
			try {
				SpriteNode title = new SpriteNode(game.getCanvas().loadImage("/menu.png"));
				title.setOffset((short)(game.getCanvas().getWidth() - title.getWidth() >> 1), (short)(game.getCanvas().getHeight() - title.getHeight() >> 1));
				Node.addChild(title, game.getRoot().getLayer(0));
			} catch (IOException e) {
				e.printStackTrace();
			}
			TextNode line = new TextNode();
			line.setText(new SpriteLayer(), FrameTable.introLines[GameScreen.languageIndex], new byte[] {1}, 24, game.getCanvas().getWidth(), game.getCanvas().getHeight() - 20, false);
			Node.addChild(line, game.getRoot().getLayer(0));
		}
		if (flow.keys != 0)
			startPressed = true;
		game.getCanvas().advance(true, 0, -1);
		game.getRoot().draw();
		game.getCanvas().flush();
	}
}
