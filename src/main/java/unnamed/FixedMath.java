package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * 16.16 fixed point, and reading text lines from a stream.
 */
public final class FixedMath {

    private FixedMath() {}

    /**
     * Product of two 16.16 values: 2.5 times 1.5 gives 3.75.
     */
    public static int mul(int a, int b) {
        return (int)((long)a * b >> 16);
    }

    /**
     * Whole part, rounded down: -0.5 gives -1.
     */
    public static int toInt(int a) {
        return a >> 16;
    }

    /**
     * Reads one line and returns it without its line end, "\n" or "\r\n". Bytes past the buffer's
     * length are dropped. Throws EOFException when the stream is already at its end.
     */
    public static String readLine(DataInputStream in, byte[] buffer) throws IOException {
        int count = 0, b = in.read();
        if (b == -1)
            throw new EOFException();
        while (b != -1 && b != '\n') {
            if (b != '\r' && count != buffer.length)
                buffer[count++] = (byte)b;
            b = in.read();
        }
        return new String(buffer, 0, count);
    }
}
