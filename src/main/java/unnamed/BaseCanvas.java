package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen game canvas that turns the phone's key events into key bits: 1 up, 2 left, 4 down,
 * 8 right, 0x10 fire, 0x20 left soft key, 0x40 right soft key and 0x80 << n for number key n.
 * A key without an option is reported in every frame while it is held.
 */
public abstract class BaseCanvas extends GameCanvas {

    /**
     * Option 1: the key acts once per press. Option 2: the same, and a press that is released
     * again before the next frame reads the keys still counts.
     */
    public static final byte ONCE = 1, LATCHED = 2;

    private int held, pressed, once, latched;
    private long silentUntil;

    protected BaseCanvas() {
        super(false);
    }

    public final synchronized void setOption(int bits, byte option) {
        once |= bits;
        if ((option & LATCHED) != 0)
            latched |= bits;
    }

    /**
     * Makes the number keys whose digit bit is set (bit n for key n) act once per press: 11 picks
     * keys 0, 1 and 3.
     */
    public final synchronized void select(int digits) {
        for (int n = 0; n != 10; ++n)
            if ((digits & 1 << n) != 0)
                once |= 0x80 << n;
    }

    /**
     * Reports no key for the next millis milliseconds, so that a press made for one screen does
     * not act on the next.
     */
    public final synchronized void holdKeys(long millis) {
        silentUntil = System.currentTimeMillis() + millis;
        pressed = 0;
    }

    /**
     * The key bits of one frame; called once a frame.
     */
    public final synchronized int poll() {
        int keys = held & ~once | pressed & once & (held | latched);
        pressed = 0;
        return System.currentTimeMillis() < silentUntil ? 0 : keys;
    }

    protected final synchronized void keyPressed(int keyCode) {
        int bit = bitOf(keyCode);
        held |= bit;
        pressed |= bit;
    }

    protected final synchronized void keyReleased(int keyCode) {
        held &= ~bitOf(keyCode);
    }

    private int bitOf(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            return 0x80 << keyCode - KEY_NUM0;
        if (keyCode == -6)
            return 0x20;
        if (keyCode == -7)
            return 0x40;
        try {
            switch (getGameAction(keyCode)) {
                case UP: return 1;
                case LEFT: return 2;
                case DOWN: return 4;
                case RIGHT: return 8;
                case FIRE: return 0x10;
            }
        } catch (IllegalArgumentException e) {
            // not a key of this phone
        }
        return 0;
    }
}
