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

import java.io.IOException;

public class Servisim extends Service {
    MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {

    }

    /**
     * Plays the station at Parametreler.SecilenRadyoIndex, and each start command replaces the
     * current player.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Radyolar radyo = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex);
            radyo.getLink();

            // The old player is stopped and released first so that two streams never play at once.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(radyo.getLink());
            // prepare() blocks until the stream is ready. An IOException only shows a toast.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setWakeMode(getApplicationContext(),PowerManager.PARTIAL_WAKE_LOCK);
            Toast.makeText(this, "Radyo Yayında", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Yayın Alınamadı", Toast.LENGTH_SHORT).show();
        }
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        mediaPlayer.stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
