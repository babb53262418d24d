/*
 * Stand-in for the voice-note player of the Opus library the app was built with, which no
 * registry here serves. It hands the file to android.media.MediaPlayer, which plays Ogg Opus.
 */
package top.oply.opuslib;

import android.media.MediaPlayer;

import java.io.IOException;

public class c {

    private static c instance;
    private MediaPlayer player;

    /**
     * The one player.
     */
    public static c a() {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    /**
     * Whether a note is playing.
     */
    public boolean h() {
        return player != null && player.isPlaying();
    }

    /**
     * Plays the file at path, stopping the note before it.
     */
    public void a(String path) {
        e();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException ex) {
            e();
        }
    }

    /**
     * Stops the note that is playing.
     */
    public void e() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
