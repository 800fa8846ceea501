/*
 * Tracks up to ten media Players by channel, together with their volume and tone controls and a
 * byte state for each channel. command drives a channel's player through prefetch, start with mute
 * set from soundOn, stop, or close, and records the state it expects. As the PlayerListener,
 * playerUpdate maps each event from a channel's player to a state, drops the player on CLOSED,
 * restarts it on DEVICE_AVAILABLE after DEVICE_UNAVAILABLE, and closes it on ERROR.
 */
package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener, AudioSink {

    private final static byte CHANNEL_COUNT = 10;

    private final static byte
        STATE_INVALID           = -128,
        STATE_BUFFERING_STARTED = 2,
        STATE_BUFFERING_STOPPED = 3,
        STATE_STARTED           = 4,
        STATE_PLAYING           = 5,
        STATE_STOPPING          = 6,
        STATE_STOPPED           = 7,
        STATE_CLOSING           = 8,
        STATE_CLOSED            = 9,
        STATE_DEVICE_UNAVAIL    = 10;

    private final static byte
        ACTION_PREFETCH         = 0,
        ACTION_START            = 1,
        ACTION_STOP             = 2,
        ACTION_STOP_AND_CLOSE   = 3;

    private Player[] players = new Player[CHANNEL_COUNT];
    private VolumeControl[] volumes = new VolumeControl[CHANNEL_COUNT];
    private ToneControl[] tones = new ToneControl[CHANNEL_COUNT];
    private byte[] states = new byte[CHANNEL_COUNT];
    private boolean soundOn;

    public SoundPlayer() {
        // Every channel starts as STATE_INVALID, the same state a channel returns to once its
        // player has closed.
        for (int i = 0; i != CHANNEL_COUNT; ++i)
            states[i] = STATE_INVALID;
        soundOn = true;
    }

    /**
     * Channels without a player are skipped. A MediaException is swallowed and leaves the
     * channel's state as it was before the call.
     */
    private void command(byte index, byte action) {
        if (players[index] == null)
            return;
        try {
            switch (action) {
                case ACTION_PREFETCH:
                    players[index].prefetch();
                    states[index] = STATE_BUFFERING_STARTED;
                    break;
                case ACTION_START:
                    // Mute is applied before start, so when soundOn is false the sound begins
                    // already muted.
                    volumes[index].setMute(!soundOn);
                    players[index].start();
                    states[index] = STATE_STARTED;
                    return;
                case ACTION_STOP:
                    players[index].stop();
                    states[index] = STATE_STOPPING;
                    break;
                case ACTION_STOP_AND_CLOSE:
                    // Closing drops the controls here, but the player reference is cleared only
                    // when the CLOSED event reaches playerUpdate.
                    players[index].close();
                    volumes[index] = null;
                    tones[index] = null;
                    states[index] = STATE_CLOSING;
                    break;
            }
        } catch (MediaException me) {}
    }

    /**
     * Closes every channel rather than just stopping it.
     */
    public final void stopAll() {
        for (byte i = 0; i != CHANNEL_COUNT; ++i)
            command(i, ACTION_STOP_AND_CLOSE);
    }

    public final void playerUpdate(Player player, String event, Object eventData) {
        // find the channel of this player
        int hit = -1;
        // Linear search over the ten channels; a null player matches none.
        if (player != null)
            for (int i = 0; i != CHANNEL_COUNT; ++i)
                if (players[i] == player) {
                    hit = i;
                    break;
                }
        // an event from a player held in no channel is not ours
        if (hit == -1)
            return;
        final byte index = (byte)hit;
        // translate player message into a state
        if (event.equals(PlayerListener.STARTED)) {
            states[index] = STATE_PLAYING;
        } else if (event.equals(PlayerListener.BUFFERING_STARTED)) {
            states[index] = STATE_BUFFERING_STARTED;
        } else if (event.equals(PlayerListener.BUFFERING_STOPPED)) {
            states[index] = STATE_BUFFERING_STOPPED;
        } else if (event.equals(PlayerListener.STOPPED)) {
            states[index] = STATE_STOPPED;
        } else if (event.equals(PlayerListener.CLOSED)) {
            // CLOSED frees the channel: the player is dropped and the state goes back to
            // STATE_INVALID, so STATE_CLOSED does not remain.
            states[index] = STATE_CLOSED;
            players[index] = null;
            states[index] = STATE_INVALID;
        } else if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
            states[index] = STATE_DEVICE_UNAVAIL;
        } else if (event.equals(PlayerListener.DEVICE_AVAILABLE)) {
            // Only a channel that lost its device restarts; in any other state, DEVICE_AVAILABLE
            // is ignored.
            if (states[index] == STATE_DEVICE_UNAVAIL)
                command(index, ACTION_START);
        } else if (event.equals(PlayerListener.ERROR)) {
            // ERROR closes the player. If that player's CLOSED event then reaches playerUpdate,
            // the channel is emptied.
            command(index, ACTION_STOP_AND_CLOSE);
        }
    }

}
