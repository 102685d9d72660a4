package com.prinovik.apple.radyotest.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Radyolar;

public class MediaPlayerService extends IntentService {

    SimpleExoPlayer mediaPlayer;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    public MediaPlayerService() {
        super("MediaPlayer IntentService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        intent.getExtras();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception, such as an index outside the list or a link that cannot be parsed, is
        // caught below, so a start request never crashes the service; it stops instead, which
        // releases the locks.
        try {
            // An index of -1 means no station is selected, so nothing plays, the service stops
            // and the system will not restart it.
            if (Parametreler.SecilenRadyoIndex != -1 && Parametreler.Radyolar != null) {
                Radyolar radyo = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex);
                Uri url = Uri.parse(radyo.getLink());

                // The previous player is released before a new one is built, so selecting another
                // station replaces the stream instead of playing two at once.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                mediaPlayer = ExoPlayerFactory.newSimpleInstance(this);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, getPackageName()));

                MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).
                        createMediaSource(url);
                // A stream that cannot be loaded fails later, on the player: the same toast, and
                // the service stops.
                mediaPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Parametreler.YayinDurumu = false;
                        Toast.makeText(MediaPlayerService.this, "Yayın Alınamadı", Toast.LENGTH_SHORT).show();
                        stopSelf();
                    }
                });
                mediaPlayer.prepare(mediaSource);
                mediaPlayer.setPlayWhenReady(true);

                Parametreler.YayinDurumu = true;
                // If the system kills the service, it recreates it and plays the selected station
                // again.
                return START_STICKY;
            } else {
                stopSelf();
                return START_NOT_STICKY;
            }
        } catch (Exception e) {
            Toast.makeText(this, "Yayın Alınamadı", Toast.LENGTH_SHORT).show();
            stopSelf();
            return START_STICKY;
        }
    }

    @Override
    public void onCreate() {
        // Keep Wi-Fi and CPU awake while the stream is playing
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock(getPackageName() + " Player");
        wifiLock.acquire();

        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + " Player");
        wakeLock.acquire();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // These locks are taken once in onCreate without a timeout, so they stay held until this
        // release.
        wakeLock.release();
        wifiLock.release();
    }
}
