package unnamed;

/**
 * Current draw position and the time step of the current frame.
 */
public final class Cursor {
   
   /**
    * The draw position for the top-left corner of a sprite.
    */
   public short x;
   public short y;
   /** Frame time in 16.16 fixed-point seconds. */
   public int frameTime;

}
