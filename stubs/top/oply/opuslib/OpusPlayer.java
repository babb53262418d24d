/*
 * Stand-in for the voice-note player of the Opus library the app was built with, which no
 * registry here serves. It hands the file to android.media.MediaPlayer, which plays Ogg Opus.
 */
package top.oply.opuslib;

import android.media.MediaPlayer;

import java.io.IOException;

public class OpusPlayer {

    private static OpusPlayer instance;
    private MediaPlayer player;

    /**
     * The one player.
     */
    public static OpusPlayer getInstance() {
        if (instance == null) {
            instance = new OpusPlayer();
        }
        return instance;
    }

    /**
     * Whether a note is playing.
     */
    public boolean isWorking() {
        return player != null && player.isPlaying();
    }

    /**
     * Plays the file at path, stopping the note before it.
     */
    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException ex) {
            stop();
        }
    }

    /**
     * Stops the note that is playing.
     */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
