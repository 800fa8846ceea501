/*
 * Width and height query, both returned as 16-bit shorts.
 */
package unnamed;

public interface Dimensions {
	short getWidth();
	short getHeight();
}
