/*
 * Stand-in for the JSR-135 (Mobile Media API) PlayerListener, which Maven Central does not serve.
 * MIDP 2.0's media subset, which MicroEmulator ships, lacks BUFFERING_STARTED and
 * BUFFERING_STOPPED; SoundPlayer uses them. The constants are inlined where they are used.
 */
package javax.microedition.media;

public interface PlayerListener {
    String STARTED = "started";
    String STOPPED = "stopped";
    String END_OF_MEDIA = "endOfMedia";
    String DURATION_UPDATED = "durationUpdated";
    String DEVICE_UNAVAILABLE = "deviceUnavailable";
    String DEVICE_AVAILABLE = "deviceAvailable";
    String VOLUME_CHANGED = "volumeChanged";
    String ERROR = "error";
    String CLOSED = "closed";
    String BUFFERING_STARTED = "bufferingStarted";
    String BUFFERING_STOPPED = "bufferingStopped";

    void playerUpdate(Player player, String event, Object eventData);
}
