/*
 * Plays one looped music file at a time through a single MediaPlayer held in the shared instance.
 * It also remembers a volume that applies to the playing track and to every later one.
 */
package com.velrivel;

import android.media.MediaPlayer;
import android.util.Log;

/** Background music: one looped track at a time. */
public class PRMP3Player {
    public static final PRMP3Player instance = new PRMP3Player();

    MediaPlayer player;
    private float volume = 1f;

    public static PRMP3Player getInstance() {
        return instance;
    }

    /** Stops and releases the track playing, then plays the file at path, looped. */
    public void play(String path) {
        // The old track is released before the new one loads, so a path that fails leaves no music
        // playing and player null.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        MediaPlayer next = new MediaPlayer();
        try {
            next.setDataSource(path);
            next.setLooping(true);
            next.setVolume(volume, volume);
            next.prepare();
            next.start();
            player = next;
        } catch (Exception e) {
            Log.e("PRMP3Player", "cannot play " + path, e);
            next.release();
        }
    }

    public void setVolume(float v) {
        volume = v;
        if (player != null) {
            player.setVolume(v, v);
        }
    }
}
