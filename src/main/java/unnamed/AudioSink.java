package unnamed;

/**
 * Where the stage's sound goes.
 */
public interface AudioSink {
    /**
     * Stops and closes every channel.
     */
    void stopAll();
}
