package unnamed;

/**
 * The screen a canvas has been set up on; GameScreen.init attaches it.
 */
public final class Stage2 {

    private Screen screen;

    public final void attach(Screen screen) {
        this.screen = screen;
    }
}
