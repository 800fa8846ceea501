package unnamed;

/**
 * Milliseconds since the stage was created.
 */
public final class Clock {

    private final long start = System.currentTimeMillis();

    public final long currentTime() {
        return System.currentTimeMillis() - start;
    }
}
