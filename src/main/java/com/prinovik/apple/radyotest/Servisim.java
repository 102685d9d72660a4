/*
 * Android service that plays the station picked in the shared Parametreler list at
 * Parametreler.SecilenRadyoIndex. Each start command drops any current player and builds a new one
 * for that station's link, which is prepared in the background. Destroying the service stops and
 * releases the player. It cannot be bound; clients only start and stop it.
 */
package com.prinovik.apple.radyotest;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Radyolar;

public class Servisim extends Service {
    /**
     * Null until the first start; holds the one player, which each later start replaces.
     */
    MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Reads shared static state, so the list and index must be set before the service is
            // started.
            Radyolar radyo = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex);
            radyo.getLink();

            // Stopping and releasing the old player first keeps two streams from playing at once
            // and frees its resources.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(radyo.getLink());
            // prepareAsync() returns at once: the player starts when the stream is ready, and a
            // stream that cannot be read reaches the error listener. Both only show a toast.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    Toast.makeText(Servisim.this, "Radyo Yayında", Toast.LENGTH_SHORT).show();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(Servisim.this, "Yayın Alınamadı", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so the player does not go on to
                    // report completion.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
            // Keeps the processor awake while playing so the stream continues with the screen off;
            // this needs the wake lock permission.
            mediaPlayer.setWakeMode(getApplicationContext(),PowerManager.PARTIAL_WAKE_LOCK);
        } catch (Exception e) {
            // Also a start with no station list or no selected station: a toast, not a crash.
            Toast.makeText(this, "Yayın Alınamadı", Toast.LENGTH_SHORT).show();
        }
        // The system recreates the service after killing it, and the start command then runs again
        // on the current shared selection.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind.
        return null;
    }
}
