package unnamed;

/**
 * One game's canvas, node tree, keys, clock and sound.
 */
public final class Stage {

    private final GameScreen canvas = new GameScreen();
    private final NodeGraph root;
    private final Clock clock = new Clock();
    private final AudioSink sound = new SoundPlayer();

    private Stage(int layers) {
        root = new NodeGraph(canvas, layers);
    }

    /**
     * Builds a stage whose tree has the given number of layers, drawn in index order. The three
     * bytes are not read; every caller passes -1.
     */
    public static Stage create(byte a, byte b, byte c, int layers) {
        return new Stage(layers);
    }

    public final Screen getCanvas() { return canvas; }

    public final NodeGraph getRoot() { return root; }

    /**
     * Where the canvas's key events are turned into the key bits of each frame.
     */
    public final BaseCanvas getInput() { return canvas; }

    public final Clock getClock() { return clock; }

    /**
     * Stops the sound and empties every layer.
     */
    public final void dispose() {
        sound.stopAll();
        root.clearLayers();
    }
}
