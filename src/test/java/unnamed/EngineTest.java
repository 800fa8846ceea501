/*
 * Exercises the engine's classes directly: child lists, the layered draw walk, animation playback,
 * 16.16 fixed-point math and line reading, the bitmap font, text layout, image regions, the
 * scrolling viewport and key polling. The class setup starts the emulated MIDlet once and pauses
 * its loop with takeOver, so the tests own its canvas and its drawing cursor. Probe nodes record
 * where the walk draws them, which exposes the offsets the walk sums.
 */
package unnamed;

import static com.galreria.gameflow.Emulator.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine's rules, on the canvas of the MIDlet running in the emulator.
 */
public class EngineTest {

    /**
     * Shared by every test, so cursor fields that one test sets, such as frameTime, stay set for
     * the next.
     */
    private static Screen screen;

    @BeforeClass
    public static void emulator() {
        start();
        takeOver();
        screen = stage().getCanvas();
    }

    /**
     * A node that notes where the walk draws it.
     */
    private static final class Probe extends Node {
        /**
         * -1 means not drawn. Tests reset these values before a draw to tell whether render ran.
         */
        int x = -1, y = -1;

        public void render(Screen screen) {
            x = screen.getCursor().x;
            y = screen.getCursor().y;
        }

        public short getWidth() { return 1; }
        public short getHeight() { return 1; }
    }

    private static Probe probe(Node parent, int x, int y) {
        Probe p = new Probe();
        p.setOffset((short)x, (short)y);
        // addChild appends, so children are walked in the order they were added.
        Node.addChild(p, parent);
        return p;
    }

    @Test
    public void childrenKeepTheirOrderAndTheLastOneToLeaveEmptiesTheList() {
        Node parent = new NullNode();
        Probe a = probe(parent, 0, 0), b = probe(parent, 0, 0);
        // children.next is the first child, and its next is the second. Once the last child
        // leaves, or clearChildren runs, children becomes null.
        assertSame(a, parent.children.next);
        assertSame(b, parent.children.next.next);
        a.remove();
        assertSame(b, parent.children.next);
        b.remove();
        assertNull(parent.children);
        probe(parent, 0, 0);
        probe(parent, 0, 0);
        parent.clearChildren();
        assertNull(parent.children);
    }

    @Test
    public void theWalkAddsOffsetsAndSkipsOnlyInactiveSubtrees() {
        // A parent at (10, 20) plus a child at (5, 5) draws the child at (15, 25), while the
        // sibling keeps its own offset.
        NodeGraph graph = new NodeGraph(screen, 2);
        Probe parent = probe(graph.getLayer(1), 10, 20);
        Probe child = probe(parent, 5, 5);
        Probe sibling = probe(graph.getLayer(1), 1, 1);
        graph.draw();
        assertEquals(15, child.x);
        assertEquals(25, child.y);
        assertEquals(1, sibling.x);
        // Hiding a node skips only its own render, so its child still draws at 15. Clearing active
        // skips the whole subtree but not the sibling.
        parent.visible = false;
        child.x = parent.x = -1;
        graph.draw();
        assertEquals(-1, parent.x);
        assertEquals(15, child.x);
        parent.visible = true;
        parent.active = false;
        child.x = -1;
        graph.draw();
        assertEquals(-1, child.x);
        assertEquals(1, sibling.x);
        graph.clearLayers();
        assertNull(graph.getLayer(1).children);
    }

    /**
     * position is a 16.16 value, and toInt gives the whole frame number.
     */
    private static int frameOf(Animation a) throws Exception {
        Field f = Animation.class.getDeclaredField("position");
        f.setAccessible(true);
        return FixedMath.toInt(f.getInt(a));
    }

    @Test
    public void animationsWrapInTheirRangeStopAtTheirRestartAndLeaveWhenEnded() throws Exception {
        // Cutting the sheet into 35 by 15 tiles yields 7 frames, and 65536 is 1.0 in 16.16.
        Dimensions[] frames = screen.loadImage("/Gold12.png", (short)35, (short)15);
        assertEquals(7, frames.length);
        screen.getCursor().frameTime = 65536;
        Animation a = new Animation(frames);
        a.setPosition(5);
        // With flags 1, range 2 to 5 and speed 1000, one render from frame 5 wraps to 2. Flags 3
        // with speed -1 wrap the other way, from 2 to 5.
        a.setPlayback(1, 2, 5, 1000, 0);
        a.render(screen);
        assertEquals(2, frameOf(a));
        a.setPlayback(3, 2, 5, -1, 0);
        a.render(screen);
        assertEquals(5, frameOf(a));
        // Starting at 7, outside the range, with bit 4 added, three renders end at frame 2 and two
        // more reach only frame 3.
        a.setPosition(7);
        a.setPlayback(1 | 4, 2, 5, 1000, 0);
        a.render(screen);
        a.render(screen);
        a.render(screen);
        assertEquals(2, frameOf(a));
        a.render(screen);
        a.render(screen);
        assertEquals(3, frameOf(a));
        Node parent = new NullNode();
        Node.addChild(a, parent);
        // Bit 0x10 makes the next render take the node out of its parent, leaving the parent's
        // list empty.
        a.setPlayback(0x10, 0, 0, 0, 0);
        a.render(screen);
        assertNull(parent.children);
    }

    @Test
    public void eventsOfAPlayerInNoChannelAreLeftAlone() {
        // An event for a null player in no channel must be ignored without throwing.
        new SoundPlayer().playerUpdate(null, PlayerListener.STARTED, null);
    }

    @Test
    public void fixedPointAndLines() throws Exception {
        // 5<<15 is 2.5 and 3<<15 is 1.5, and their product 3.75 is 3<<16 | 3<<14. toInt of -0.5
        // gives -1, rounding down rather than toward zero.
        assertEquals(3 << 16 | 3 << 14, FixedMath.mul(5 << 15, 3 << 15));
        assertEquals(-1, FixedMath.toInt(-(1 << 15)));
        // readLine ends a line at a newline, drops a carriage return before it, and returns a last
        // line that has no terminator. After that it throws EOFException.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream("12\r\n-3\n4".getBytes()));
        byte[] buffer = new byte[255];
        assertEquals("12", FixedMath.readLine(in, buffer));
        assertEquals("-3", FixedMath.readLine(in, buffer));
        assertEquals("4", FixedMath.readLine(in, buffer));
        try {
            FixedMath.readLine(in, buffer);
            fail("read past the end");
        } catch (EOFException e) {
            // the end
        }
    }

    @Test
    public void bitmapFontWidthsPadsAndColour() throws Exception {
        BitmapFont font = new BitmapFont("/mfont.bmf");
        // The first four style bytes are alpha, red, green and blue, so -1, 0, 0, -1 gives opaque
        // blue, 0xFF0000FF. The fifth byte picks the variant tested below.
        font.setStyle(new byte[] { -1, 0, 0, -1, 0 });
        int i = font.charWidth('i'), w = font.charWidth('W');
        assertTrue(i > 0 && i < w);
        // A space is 4 wide, and é, which has no glyph, takes the same width. measureWidth sums
        // the character widths over the range.
        assertEquals(4, font.charWidth(' '));
        char[] ab = "a b".toCharArray();
        assertEquals(font.charWidth('a') + 4 + font.charWidth('b'), font.measureWidth(ab, 0, 3));
        assertEquals(font.charWidth('a'), font.measureWidth(ab, 0, 1));
        assertEquals(4, font.charWidth('\u00e9'));
        assertNull(font.getGlyph('\u00e9'));
        int[] pixels = (int[])font.getGlyph('I');
        boolean blue = false;
        for (int p = 0; p != pixels.length; ++p)
            blue |= pixels[p] == 0xFF0000FF;
        assertTrue(blue);
        // With variant 2, row 2 of 'I' is empty at column 0 and blue at column 1. The layout's
        // high 16 bits give the row stride.
        font.setStyle(new byte[] { -1, 0, 0, -1, 2 });
        int stride = font.getGlyphLayout() >>> 16;
        pixels = (int[])font.getGlyph('I');
        assertEquals(0, pixels[stride * 2]);
        assertEquals(0xFF0000FF, pixels[stride * 2 + 1]);
        // Variant 1 widens each glyph by 1 pixel, and variant 3 by 2.
        font.setStyle(new byte[] { -1, 0, 0, -1, 1 });
        assertEquals(i + 1, font.charWidth('i'));
        font.setStyle(new byte[] { -1, 0, 0, -1, 3 });
        assertEquals(i + 2, font.charWidth('i'));
        // With opaque white and variant 4, the last column of the '.' glyph on row 12 is opaque
        // white, -1.
        font.setStyle(new byte[] { -1, -1, -1, -1, 4 });
        pixels = (int[])font.getGlyph('.');
        assertEquals(-1, pixels[stride * 12 + font.charWidth('.') - 1]);
    }

    @Test
    public void textWrapsToItsBoxAndSitsByItsAnchor() throws Exception {
        BitmapFont font = new BitmapFont("/mfont.bmf");
        byte[] white = { -1, -1, -1, -1, 0 };
        TextNode text = new TextNode();
        // Without wrapping, only the newline splits the text, giving 2 lines whose width is the
        // longest line's. Wrapping in a box as wide as "one two" moves "three" down to a second
        // line.
        text.setText(font, "one two three\nfour", white, 0, 1000, 0, false);
        assertEquals(2 * font.getLineHeight(), text.getHeight());
        assertEquals(font.measureWidth("one two three".toCharArray(), 0, 13), text.getWidth());
        text.setText(font, "one two three", white, 0, font.measureWidth("one two".toCharArray(), 0, 7), 0, true);
        assertEquals(2 * font.getLineHeight(), text.getHeight());
        assertEquals(font.measureWidth("one two".toCharArray(), 0, 7), text.getWidth());

        // The buffer is first filled with blue, as rgb[0] shows afterwards, so any white pixel
        // comes from the text.
        screen.advance(true, 0x0000FF, 0);
        // Anchor 10, with the whole screen as the box, places the glyph against the right and
        // bottom edges.
        text.setText(font, "X", white, 10, screen.getWidth(), screen.getHeight(), false);
        screen.getCursor().x = screen.getCursor().y = 0;
        text.render(screen);
        Field f = GameCanvas.class.getDeclaredField("offscreenBuffer");
        f.setAccessible(true);
        Image buffer = (Image)f.get(screen);
        int[] rgb = new int[screen.getWidth() * screen.getHeight()];
        buffer.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        int left = screen.getWidth(), top = screen.getHeight();
        // Finds the leftmost column and the topmost row that hold a white pixel.
        for (int p = 0; p != rgb.length; ++p)
            if ((rgb[p] & 0xFFFFFF) == 0xFFFFFF) {
                left = Math.min(left, p % screen.getWidth());
                top = Math.min(top, p / screen.getWidth());
            }
        assertEquals(screen.getWidth() - font.charWidth('X'), left);
        assertEquals(0x0000FF, rgb[0] & 0xFFFFFF);
        assertTrue(top >= screen.getHeight() - font.getLineHeight());
    }

    private static int transform(ImageRegion r) throws Exception {
        Field f = ImageRegion.class.getDeclaredField("transform");
        f.setAccessible(true);
        return f.getInt(r);
    }

    @Test
    public void regionsMirrorTurnAndCombineWithTheirSource() throws Exception {
        ImageRegion sheet = new ImageRegion("/Gold12.png");
        // Mirror byte 1 on the sheet gives transform 2, and byte 3 gives 3. 5898240 is 90.0 in
        // 16.16 and gives 6, while 1000 leaves the transform at 0. Mirroring an already mirrored
        // region gives 0, so a region combines its transform with its source's.
        ImageRegion mirrored = new ImageRegion(sheet, (short)35, (short)0, (short)35, (short)15, 0, (byte)1);
        assertEquals(2, transform(mirrored));
        assertEquals(3, transform(new ImageRegion(sheet, (short)0, (short)0, (short)35, (short)15, 0, (byte)3)));
        assertEquals(6, transform(new ImageRegion(sheet, (short)0, (short)0, (short)35, (short)15, 5898240, (byte)0)));
        assertEquals(0, transform(new ImageRegion(mirrored, (short)0, (short)0, (short)35, (short)15, 0, (byte)1)));
        assertEquals(0, transform(new ImageRegion(sheet, (short)0, (short)0, (short)35, (short)15, 1000, (byte)0)));
        assertEquals(3, transform((ImageRegion)screen.createSubSprite(sheet, (short)35, (short)0, (short)35, (short)15, 0, (byte)3)));
        Dimensions[] tiles = screen.loadImage("/Gold12.png", (short)35, (short)15);
        assertEquals(35, tiles[1].getWidth());
        // A tile wider than the image yields null.
        assertNull(screen.loadImage("/Gold12.png", (short)300, (short)15));
    }

    @Test
    public void theViewportFollowsItsTargetInsideTheArea() {
        Viewport view = new Viewport();
        Node target = probe(view.getContent(), 500, 100);
        // 3276 is about 0.05 in 16.16, and after one render the 176 by 220 view over the 1000 by
        // 320 area has moved toward the target but not reached it.
        screen.getCursor().frameTime = 3276;
        view.setViewport((short)176, (short)220, (short)0, (short)0, (short)1000, (short)320, (short)0, (short)0, (short)88, (short)110, 262144, (byte)2, target, true);
        view.render(screen);
        int first = -view.getContent().offsetX;
        assertTrue(first > 0 && first < 500 - 88);
        for (int i = 0; i != 200; ++i)
            view.render(screen);
        // Once settled, the view's left edge is the target's x minus 88: 412 to 414 with the
        // target at 500.
        assertEquals(500 + 1 - 88, -view.getContent().offsetX, 1);
        target.setOffset((short)990, (short)100);
        for (int i = 0; i != 200; ++i)
            view.render(screen);
        // With the target at 990, the view stops at the area's right edge: 1000 - 176 = 824.
        assertEquals(1000 - 176, -view.getContent().offsetX);
        // An area no wider than the view, with no target, leaves the content unscrolled at (0, 0).
        view.setViewport((short)106, (short)146, (short)0, (short)0, (short)106, (short)320, (short)26, (short)36, (short)53, (short)73, 0x00280000, (byte)1, null, true);
        view.render(screen);
        assertEquals(0, view.getContent().offsetX);
        assertEquals(0, view.getContent().offsetY);
    }

    @Test
    public void walkingKeysCountWhileHeldAndTheOthersOncePerPress() {
        BaseCanvas keys = stage().getInput();
        // The first poll discards key state left over from earlier tests.
        keys.poll();
        display().keyPressed(RIGHT);
        sleep(50);
        // Right, bit 8, and key 2, bit 0x200, are reported on every poll while held. Up, bit 1,
        // and key 3, bit 0x400, are reported only on the first poll after the press.
        assertEquals(8, keys.poll());
        assertEquals(8, keys.poll());
        display().keyReleased(RIGHT);
        sleep(50);
        assertEquals(0, keys.poll());

        display().keyPressed(UP);
        sleep(50);
        assertEquals(1, keys.poll());
        assertEquals(0, keys.poll());
        display().keyReleased(UP);

        display().keyPressed(Canvas.KEY_NUM3);
        sleep(50);
        assertEquals(0x400, keys.poll());
        assertEquals(0, keys.poll());
        display().keyReleased(Canvas.KEY_NUM3);
        display().keyPressed(Canvas.KEY_NUM2);
        sleep(50);
        assertEquals(0x200, keys.poll());
        assertEquals(0x200, keys.poll());
        display().keyReleased(Canvas.KEY_NUM2);
        sleep(50);
    }

    @Test
    public void onlySoftKeysAndFireCountATapBetweenFrames() {
        BaseCanvas keys = stage().getInput();
        keys.poll();
        display().keyPressed(LEFT_SOFT);
        display().keyReleased(LEFT_SOFT);
        display().keyPressed(DOWN);
        display().keyReleased(DOWN);
        sleep(50);
        // A tap of the left soft key between polls is still seen as 0x20, but a tap of DOWN is
        // lost.
        assertEquals(0x20, keys.poll());
        // holdKeys(300) drops a FIRE press made within 300 ms. After that, a tap between polls
        // counts as 0x10.
        stage().getInput().holdKeys(300);
        display().keyPressed(FIRE);
        sleep(50);
        assertEquals(0, keys.poll());
        display().keyReleased(FIRE);
        sleep(300);
        display().keyPressed(FIRE);
        display().keyReleased(FIRE);
        sleep(50);
        assertEquals(0x10, keys.poll());
    }
}
