package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Bitmap font loaded from a resource. Each glyph is rowCount rows of bitsPerRow bits, most
 * significant bit first.
 */
public final class BitmapFont extends Font {

    private int
        glyphCount,
        bitsPerRow,
        rowCount,
        bytesPerRow,
        glyphBytes,
        spaceWidth,
        pad,
        flags,
        stride,
        color,
        charSpacing, underlineRow, slant;

    private int[] pixels, rowBuffer, extraCodes, glyphWidths;
    private byte[] data;

    /**
     * Layout: 26 skipped bytes, seven unsigned shorts, 120 skipped bytes, then one int character
     * code for each glyph beyond 94, then the bitmaps. The first 94 glyphs are the characters 33
     * to 126.
     */
    public BitmapFont(String filename) throws IOException {
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filename));
        dis.skipBytes(26);
        glyphCount = dis.readUnsignedShort();
        bitsPerRow = dis.readUnsignedShort();
        rowCount = dis.readUnsignedShort();
        charSpacing = dis.readUnsignedShort();
        spaceWidth = dis.readUnsignedShort();
        underlineRow = dis.readUnsignedShort();
        slant = dis.readUnsignedShort();
        dis.skip(120);
        if (glyphCount > 94) {
            extraCodes = new int[glyphCount - 94];
            for (int i = 0, j = extraCodes.length; j != 0; --j)
                extraCodes[i++] = dis.readInt();
        }
        // Rounds bits up to whole bytes: 12 bits gives 2 bytes.
        bytesPerRow = (byte)(bitsPerRow >> 3);
        if ((bitsPerRow & 7) != 0) ++bytesPerRow;
        glyphWidths = new int[glyphCount];
        // For example, 100 glyphs of 2 bytes by 16 rows take 3200 bytes.
        data = new byte[glyphCount * bytesPerRow * rowCount];
        dis.readFully(data);
        dis.close();
        computeWidths();
        glyphBytes = bytesPerRow * rowCount;
        stride = bitsPerRow + 1 + slant;
        pixels = new int[stride * rowCount];
        rowBuffer = new int[glyphBytes];
    }

    /**
     * Space, and any character the font lacks, uses spaceWidth. The pad set by setStyle is added to
     * every character.
     */
    public final int charWidth(char c) {
        int index = glyphIndex(c);
        return (c == ' ' || index == -1 ? spaceWidth : glyphWidths[index]) + pad;
    }

    public final int getLineHeight() { return rowCount; }

    public final int getCharSpacing() { return charSpacing; }

    /**
     * Returns the same pixels array on every call, rows stride apart, overwritten by the next
     * call. A character the font lacks gives null.
     */
    public final Object getGlyph(char c) {
        int index = glyphIndex(c);
        if (index == -1) return null;
        // flag 2: rows are shifted right, one bit less for each following group of rows
        final int groupRows;
        int rows, shift, a;
        if ((flags & 2) == 0) {
            shift = 0; groupRows = rowCount;
        } else {
            // Rows per group is rowCount / (slant + 1), rounded up. With 16 rows and slant 2,
            // groups of 6 rows are shifted by 2, 1 and 0.
            if (rowCount % (slant + 1) == 0)
                a = rowCount / (slant + 1);
            else
                a = 1 + rowCount / (slant + 1);
            groupRows = a;
            shift = slant;
        }
        rows = groupRows;
        // parse glyph data into a flat array
        int rowCursor = index * glyphBytes;
        a = 0;
        while (a != rowCount) {
            // Packs up to four row bytes from bit 31 down, so bit 31 is the leftmost pixel.
            int word = 0, b = bytesPerRow, bitCursor = 24;
            while (b-- != 0) {
                word |= (data[rowCursor++] & 255) << bitCursor;
                bitCursor -= 8;
            }
            rowBuffer[a++] = word >>> shift;
            --rows;
            if (rows == 0) {
                rows = groupRows;
                --shift;
            }
        }
        // expand glyph bits into ARGB pixels
        if ((flags & 1) == 0) {
            int rowPos = 0, rowIndex = 0, width = glyphWidths[index];
            while (rowIndex != rowCount) {
                int word = rowBuffer[rowIndex++], pixelIndex = rowPos, k = width;
                while (k != 0) {
                    // Clear bits become 0.
                    pixels[pixelIndex++] = (word & 1 << 31) != 0 ? color : 0;
                    word <<= 1;
                    --k;
                }
                rowPos += stride;
            }
        } else {
            // flag 1: pixels are written twice, widening the strokes
            int rowPos = 0, rowIndex = 0, width = glyphWidths[index];
            while (rowIndex != rowCount) {
                int word = rowBuffer[rowIndex++], pixelIndex = rowPos, wasSet = 0, pixel, k = width;
                while (k != 0) {
                    pixel = (word & 1 << 31) != 0 ? color : 0;
                    // Each set pixel also colours the pixel to its right. Source bits 1 0 give
                    // color, color, 0, so a row grows one pixel wider, which the pad from setStyle
                    // accounts for.
                    if (wasSet != 0) {
                        pixels[++pixelIndex] = pixel;
                    } else {
                        pixels[pixelIndex++] = pixel;
                        pixels[pixelIndex] = pixel;
                    }
                    wasSet = pixel != 0 ? 1 : 0;
                    word <<= 1;
                    --k;
                }
                rowPos += stride;
            }
        }
        // flag 4: fill row `underlineRow` with the color
        if ((flags & 4) != 0) {
            // Requires stride * underlineRow + charWidth(c) to fit in pixels.
            int i = stride * underlineRow, k = charWidth(c);
            for (; k != 0; --k)
                pixels[i++] = color;
        }
        return pixels;
    }

    /**
     * stride goes in the high 16 bits and rowCount in the low 16 bits.
     */
    public final int getGlyphLayout() { return stride << 16 | rowCount & 65535; }

    /**
     * Bytes 0 to 3 form the colour, most significant first, and byte 4 holds the flags. pad is 1
     * when flag 1 or 2 is set, and 2 when both are set.
     */
    public final void setStyle(byte[] style) {
        color = style[0] << 24 | (style[1] & 255) << 16 | (style[2] & 255) << 8 | style[3] & 255;
        flags = style[4];
        pad = 0;
        int blend = flags & 3;
        if (blend != 0) {
            ++pad;
            if (blend == 3) ++pad;
        }
    }

    /**
     * A glyph's width is the 1-based column of its rightmost set pixel in any row. The scan runs
     * from the last byte, skipping its unused low bits. With bitsPerRow 12 and the furthest pixel
     * in column 9, the width is 9. An empty glyph gets 0.
     */
    private void computeWidths() {
        int rowStart = 0, lastByteBits = bitsPerRow & 7;
        if (lastByteBits == 0)
            lastByteBits = 8;
        for (int glyph = 0; glyph != glyphCount; ++glyph) {
            int width = 0;
            for (int row = rowCount; row != 0; --row) {
                int bitsLeft = lastByteBits, byteOffset = rowStart + bytesPerRow - 1, column = bitsPerRow, bytesLeft = bytesPerRow, found = 0;
                while (bytesLeft != 0) {
                    int bits = data[byteOffset] >> (8 - bitsLeft);
                    while (bitsLeft != 0) {
                        if ((bits & 1) != 0) {
                            if (column > width)
                                width = column;
                            ++found;
                            break;
                        } else {
                            --column;
                            --bitsLeft;
                            bits >>= 1;
                        }
                    }
                    if (found != 0)
                        break;
                    bitsLeft = 8;
                    --byteOffset;
                    --bytesLeft;
                }
                rowStart += bytesPerRow;
            }
            glyphWidths[glyph] = width;
        }
    }

    /**
     * Characters 33 to 126 map to 0 to 93. Other codes are looked up in extraCodes and give 94 +
     * i, or -1 if absent.
     */
    private int glyphIndex(char c) {
        if (c >= 33 && c <= 126)
            return (c - 33);
        for (int i = extraCodes == null ? -1 : extraCodes.length - 1; i != -1; --i)
            if (extraCodes[i] == c)
                return (i + 94);
        return -1;
    }

}
