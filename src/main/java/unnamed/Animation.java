/*
 * Plays a frame sequence as a scene node, drawing one frame per render through the screen. The
 * current frame is a 16.16 fixed-point position, moved each render by the cursor's frame time
 * times the speed and wrapped into the first..last range. setPlayback decodes flag bits (1
 * playing, 2 reverse, 4 one-round, 0x10 auto-remove) and should come before render, since range
 * and speed otherwise stay zero.
 */
package unnamed;

public final class Animation extends Node {
    private boolean playing;
    private boolean forward;
    private boolean looping;
    private boolean ended;
    private Dimensions[] frames;
    private int speed;
    private int position;
    private int first;
    private int last;
    private int restart;
    private int remaining;
    
    public Animation(Dimensions[] frames) {
        this.frames = frames;
    }
    
    public final void render(Screen screen) {
        // With the 0x10 flag set, the node detaches from its parent on the first render after play
        // stops, so a finished one-shot removes itself.
        if (ended && !playing) {
            remove();
            return;
        }
        if (frames == null) return;

        if (playing) {
            int dt = FixedMath.mul(screen.getCursor().frameTime, speed);
            
            if (forward) {
                position += dt;
            } else {
                position -= dt;
            }
            
            if (looping) {
                remaining -= dt;
                if (remaining <= 0) {
                    playing = false;
                    position = restart << 16;
                }
            }
            
            // Wraps by whole multiples of the range: with first=2, last=5 the range is 4 frames,
            // so position 6.5 becomes 2.5.
            int wrapRange = (last - first + 1) << 16;
            while (FixedMath.toInt(position) < first) {
                position += wrapRange;
            }
            while (FixedMath.toInt(position) > last) {
                position -= wrapRange;
            }
        }
        
        screen.draw(frames[FixedMath.toInt(position)]);
    }
    
    public final short getWidth() {
        if (frames == null) return 0;
        return frames[0].getWidth();
    }
    
    public final short getHeight() {
        if (frames == null) return 0;
        return frames[0].getHeight();
    }

    public final void setPosition(int pos) {
        position = pos << 16;
    }
    
    public final void setPlayback(int flags, int first, int last, int speed, int restartFrame) {
        playing = (flags & 1) != 0;
        forward = (flags & 2) == 0;
        looping = (flags & 4) != 0;
        ended = (flags & 0x10) != 0;
        
        if (speed != -1) {
            // Speed arrives in thousandths and is stored as 16.16, so 1500 becomes (1500<<16)/1000
            // = 98304, or 1.5.
            this.speed = (speed << 16) / 1000;
        }
        this.first = first;
        this.last = last;
        
        if (looping) {
            // One full round of the range, after which play stops back on the restart frame.
            remaining = (last - first + 1) << 16;
            if (forward) {
                // Maps the current position into the range, so with first=2, last=5 and position 7
                // the restart frame is (7-2)%4+2 = 3.
                restart = (FixedMath.toInt(position) - first) % ((last - first) + 1) + first;
            } else {
                restart = last - (last - FixedMath.toInt(position)) % ((last - first) + 1);
            }
        }
    }
}
