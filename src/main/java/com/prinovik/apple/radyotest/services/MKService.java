/*
 * Plays internet radio streams in the background behind a MediaSession driven by media buttons,
 * notification actions and browser clients. The session callback fills a queue from MediaLibrary
 * on first use, tracks the position, sets Parametreler.SecilenRadyoIndex and calls initPlay, which
 * streams through ExoPlayer over an ICY-aware OkHttp source. Each state change goes through
 * setMediaPlaybackState, which publishes the session state and the foreground notification; ICY
 * stream titles go through playerMetadata into the Sarki and Artist fields and on to the session
 * metadata. onCreate builds the notification helper, the player and the session first, since the
 * callbacks and state updates use them.
 */
package com.prinovik.apple.radyotest.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.prinovik.apple.radyotest.MainActivity;
import com.prinovik.apple.radyotest.R;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.MediaLibrary;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;
import saschpe.exoplayer2.ext.icy.IcyHttpDataSourceFactory;

public class MKService extends MediaBrowserServiceCompat implements AudioManager.OnAudioFocusChangeListener {
    private MediaSessionCompat mMediaSessionCompat;
    private MediaNotificationManager mMediaNotificationManager;
    private WifiManager.WifiLock wifiLock;
    /**
     * True once this service has asked to be started through startForegroundService;
     * setMediaPlaybackState sets it on the first state change and clears it on STATE_STOPPED, so
     * the next play starts the service again.
     */
    private boolean mServiceInStartedState;
    private static final int AAC_BUFFER_CAPACITY_MS = 2500;
    private static final int AAC_DECODER_CAPACITY_MS = 700;
    private android.os.PowerManager.WakeLock wakeLock;
    private SimpleExoPlayer player;
    /**
     * Written by the listener added in initPlay: true only while the player reports STATE_READY,
     * so a stream that is still buffering counts as not playing for the noisy receiver and for
     * initPlay.
     */
    private boolean isPlaying = false;
    /**
     * Title and artist shown in the notification and the session metadata; setMediaPlaybackState
     * resets them to the selected station's title and slogan, and playerMetadata overwrites them
     * from the stream title.
     */
    private String Sarki;
    private String Artist;

    /**
     * Stops the player unless it is already idle, so a stream that is still buffering does not
     * start playing afterwards. Returns true whenever a player exists; it returns false only when
     * the player is null, and onPause relies on that to publish the paused state.
     */
    private Boolean stopPlayer() {
        if (player != null) {
            if (player.getPlaybackState() != Player.STATE_IDLE) {
                player.stop();
            }
            return true;
        }
        return false;
    }

    /**
     * Stops playback when audio becomes noisy, such as headphones being unplugged, and publishes
     * the paused state. isPlaying is true only while the player reports READY.
     */
    private BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (player != null && isPlaying) {
                player.stop();
                setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        }
    };
    /**
     * Handles transport and queue commands routed through the session. Its fields hold the queue,
     * the current position (-1 while the queue is empty) and the stream URL that onPrepare chooses
     * for the next initPlay.
     */
    private MediaSessionCompat.Callback mMediaSessionCallback =
            new MediaSessionCompat.Callback() {

                private final List<MediaSessionCompat.QueueItem> mPlaylist = new ArrayList<>();
                private int mQueueIndex = 0;
                private String url = null;

                @Override
                public void onPrepare() {
                    // The queue is built only once, from MediaLibrary after fillList loads the
                    // station list, and each item goes through onAddQueueItem so the session's
                    // queue is republished.
                    if (mPlaylist.isEmpty()) {

                        MediaLibrary.fillList(Parametreler.Radyolar);
                        List<MediaBrowserCompat.MediaItem> mediaItems = MediaLibrary.getMediaItems();
                        for (int i = 0; i < mediaItems.size(); i++) {
                            onAddQueueItem(mediaItems.get(i).getDescription());
                        }

                        // Publishes the current Sarki and Artist with the launcher icon and posts
                        // the notification; before any playback both may still be null.
                        initMediaSessionMetadata();
                    }

                    Log.e("onPrepare: ", " " + Parametreler.SecilenRadyoIndex + " " + mQueueIndex);
                    // Takes the URI of the queue item at mQueueIndex, so the queue must hold that
                    // position; an empty library makes get throw IndexOutOfBoundsException.
                    url = mPlaylist.get(mQueueIndex).getDescription().getMediaUri().toString();
                    Log.e("url: ", " " + url);
                    if (url == null)
                        url = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex).getLink();

                    // Activating the session lets controllers and media buttons reach it; only the
                    // first call does so.
                    if (!mMediaSessionCompat.isActive()) {
                        mMediaSessionCompat.setActive(true);
                    }
                }

                @Override
                public void onAddQueueItem(MediaDescriptionCompat description) {
                    // The queue id is the description's hashCode. Removal matches the media id.
                    mPlaylist.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
                    // After an add, a position of -1 left by emptying the queue becomes 0,
                    // pointing at the first item.
                    mQueueIndex = (mQueueIndex == -1) ? 0 : mQueueIndex;
                    mMediaSessionCompat.setQueue(mPlaylist);
                }

                @Override
                public void onRemoveQueueItem(MediaDescriptionCompat description) {
                    // Walks backwards so removing an item does not shift the items still to be
                    // checked; every item with the same media id is removed.
                    for (int i = mPlaylist.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(mPlaylist.get(i).getDescription().getMediaId(), description.getMediaId())) {
                            mPlaylist.remove(i);
                        }
                    }
                    mQueueIndex = mPlaylist.isEmpty() ? -1 : mQueueIndex;
                    mMediaSessionCompat.setQueue(mPlaylist);
                }

                @Override
                public void onPlay() {
                    super.onPlay();

                    if (mQueueIndex == -1) {
                        mQueueIndex = 0;
                    }
                    // onPrepare sets url from the queue item at the current position, which
                    // initPlay then streams.
                    onPrepare();
                    initPlay(url);
                }

                @Override
                public void onPlayFromMediaId(String mediaId, Bundle extras) {
                    super.onPlayFromMediaId(mediaId, extras);
                    onPrepare();
                    // mediaId is the queue position as a decimal string, and Integer.valueOf
                    // throws NumberFormatException otherwise. initPlay reads
                    // Parametreler.SecilenRadyoIndex for title and slogan, so it is set first.
                    mQueueIndex = Integer.valueOf(mediaId);
                    Parametreler.SecilenRadyoIndex = mQueueIndex;
                    initPlay(mPlaylist.get(Integer.valueOf(mediaId)).getDescription().getMediaUri().toString());
                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                    // The queue is filled on first use, also when nothing was played yet.
                    if (mPlaylist.isEmpty()) {
                        onPrepare();
                    }
                    // Wraps around: with 5 stations, index 4 becomes 0. url is cleared so
                    // onPrepare reads the new position.
                    mQueueIndex = (++mQueueIndex % mPlaylist.size());
                    Parametreler.SecilenRadyoIndex = mQueueIndex;
                    url = null;
                    onPlay();
                }

                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();
                    if (mPlaylist.isEmpty()) {
                        onPrepare();
                    }
                    // Steps back with wrap-around: with 5 stations, index 0 becomes 5 and then 4,
                    // while index 3 becomes 2.
                    mQueueIndex = mQueueIndex > 0 ? mQueueIndex : mPlaylist.size();
                    mQueueIndex--;
                    Parametreler.SecilenRadyoIndex = mQueueIndex;
                    url = null;
                    onPlay();
                }


                @Override
                public void onPause() {
                    super.onPause();
                    // Paused is published only when a player exists; the stream is stopped rather
                    // than paused, so playing again reconnects through initPlay.
                    if (stopPlayer()) {
                        setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                    }
                }

                @Override
                public void onStop() {
                    super.onStop();

                    stopPlayer();
                    // STATE_STOPPED also takes the service out of the foreground and calls
                    // stopSelf.
                    setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
                }

            };


    /**
     * Starts streaming url on the single player created in onCreate. It stops any current
     * playback, copies the selected station's title and slogan into Parametreler for
     * playerMetadata, builds a fresh data source chain for this URL and prepares the player with
     * playWhenReady set.
     */
    private void initPlay(String url) {
        if (isPlaying) {
            if (!stopPlayer()) {
                stopPlayer();
            }
        }

        try {
            player.addListener(new Player.EventListener() {

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    isPlaying = playbackState == Player.STATE_READY;
                }
            });
            Log.e("onPlay: ", url);

            // These two values are the fallbacks playerMetadata uses when a stream title is empty
            // or has no dash; an out-of-range SecilenRadyoIndex throws here and ends in the catch
            // below.
            Parametreler.Radyo = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex).getBaslik();
            Parametreler.RadyoSlogan = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex).getSlogan();
            //IcyHttpDataSourceFactory
            OkHttpClient client = new OkHttpClient.Builder().build();
            IcyHttpDataSourceFactory.Builder icyHttpDataSourceFactory = new IcyHttpDataSourceFactory.Builder(client);
            icyHttpDataSourceFactory.setUserAgent(Util.getUserAgent(this, getPackageName()));
            icyHttpDataSourceFactory
                    .setIcyHeadersListener(
                            new IcyHttpDataSource.IcyHeadersListener() {
                                // Header callbacks are ignored; only metadata changes are used.
                                @Override
                                public void onIcyHeaders(IcyHttpDataSource.IcyHeaders icyHeaders) {

                                }
                            }

                    ).setIcyMetadataChangeListener(new IcyHttpDataSource.IcyMetadataListener() {
                @Override
                public void onIcyMetaData(final IcyHttpDataSource.IcyMetadata icyMetadata) {
                    // ICY StreamTitle changes feed both the notification and the session metadata.
                    // They arrive on the thread that reads the stream and are handed to the main
                    // thread, which also writes the title and artist.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            playerMetadata("StreamTitle", icyMetadata.getStreamTitle());
                        }
                    });
                }
            }).build();
            DataSource.Factory datasourceFactory;
            // DefaultDataSourceFactory serves local schemes such as file, asset and content itself
            // and hands other URIs, such as http and https streams, to the ICY source; the null
            // argument means no transfer listener.
            datasourceFactory = new DefaultDataSourceFactory(this.getApplicationContext(),
                    null,
                    icyHttpDataSourceFactory.build());

            // ExtractorMediaSource reads the stream as one progressive media file and picks a
            // container extractor by sniffing its bytes.
            MediaSource radioSource = new ExtractorMediaSource.Factory(datasourceFactory).createMediaSource(Uri.parse(url));
            player.prepare(radioSource);
            player.setPlayWhenReady(true);

            // PLAYING is published as soon as preparation starts, before the player reaches
            // STATE_READY.
            setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        } catch (Exception e) {
            // Any failure while building or preparing, such as an invalid station index, stops the
            // player and publishes STOPPED, which also ends the foreground state.
            player.stop();
            setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            e.printStackTrace();
        }
    }

    /**
     * Publishes a playback state to the session and the notification. It first resets Sarki and
     * Artist to the selected station's title and slogan, keeping the previous values if that
     * lookup throws, so a stream title set by playerMetadata is replaced on each state change.
     */
    private void setMediaPlaybackState(int statePlaying) {
        try {
            Sarki = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex).getBaslik();
            Artist = Parametreler.Radyolar.get(Parametreler.SecilenRadyoIndex).getSlogan();
        } catch (Exception e) {
            Log.e("catch: ", e.getMessage());
        }
        MediaMetadataCompat mediaMetadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                        Artist).putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                        Sarki).build();

        // statePlaying decides the middle notification button: PLAYING shows pause, any other
        // state shows play.
        Notification notification = mMediaNotificationManager.getNotification(mediaMetadata, statePlaying, mMediaSessionCompat.getSessionToken());

        // The first state change starts the service itself, so it keeps running after clients
        // unbind; startForeground must follow, as Android 8.0 and later require for a service
        // started this way.
        if (!mServiceInStartedState) {
            ContextCompat.startForegroundService(MKService.this, new Intent(MKService.this, MKService.class));
            mServiceInStartedState = true;
        }
        // Called for every state, stopped included; the STOPPED branch below then removes the
        // notification again with stopForeground(true).
        startForeground(Parametreler.NOTIFICATION_ID, notification);

        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();

        // Previous, next and stop are always offered; a media button is handled only for an
        // offered action, and the notification's cancel button sends stop. Play or pause is added
        // according to the state.
        long action = PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_STOP;

        switch (statePlaying) {
            case PlaybackStateCompat.STATE_PLAYING:
                action |= PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                action |= PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY;
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(Parametreler.NOTIFICATION_ID, notification);
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                action |= PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY;
                // stopSelf ends the started state; a service still bound by a browser client keeps
                // running until it unbinds.
                stopForeground(true);
                stopSelf();
                mServiceInStartedState = false;
                break;
            default:
                break;
        }
        playbackstateBuilder.setActions(action);

        // A live stream has no position, so it is reported as unknown with speed 0.
        playbackstateBuilder.setState(statePlaying,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                0);

        mMediaSessionCompat.setPlaybackState(playbackstateBuilder.build());

    }


    public MKService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification actions and media keys arrive through MediaButtonReceiver as MEDIA_BUTTON
        // starts; the session hands them to mMediaSessionCallback. Other starts are ignored.
        MediaButtonReceiver.handleIntent(mMediaSessionCompat, intent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // Order matters: the notification helper cancels old notifications and creates the channel
        // before anything is posted, and the player exists before the session whose callbacks use
        // it.
        super.onCreate();
        mMediaNotificationManager = new MediaNotificationManager();
        initMediaPlayer();
        initMediaSession();
        initNoisyReceiver();
    }


    private void initNoisyReceiver() {
        //Handles headphones coming unplugged.
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered for the service's whole life and unregistered in onDestroy; the two calls
        // must stay paired, since unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(mNoisyReceiver, filter);
    }

    private void initMediaSession() {

        mMediaSessionCompat = new MediaSessionCompat(this, "RadyoMadyoMusicService");
        mMediaSessionCompat.setCallback(mMediaSessionCallback);

        // FLAG_HANDLES_QUEUE_COMMANDS lets controllers call onAddQueueItem and onRemoveQueueItem.
        mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS |
                MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);

        // Handing the token to MediaBrowserServiceCompat lets connected browser clients build
        // controllers for this session.
        setSessionToken(mMediaSessionCompat.getSessionToken());
    }

    /**
     * Both locks are acquired when the service is created, not when playback starts, and are held
     * until onDestroy releases them.
     */
    private void initMediaPlayer() {
        // Create a player instance.
        player = ExoPlayerFactory.newSimpleInstance(this);

        // Keep Wi-Fi active while streaming
        WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(this.getPackageName() + " Player");
        wifiLock.acquire();

        // Keep the CPU awake while streaming
        PowerManager pm = (PowerManager) this.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getPackageName() + " Player");
        wakeLock.acquire();

    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root, whatever its package or uid, with no extras.
        return new MediaBrowserServiceCompat.BrowserRoot(MediaLibrary.getRoot(), null);

    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The same item list is sent for any parent id, synchronously, so detach is not needed.
        result.sendResult(MediaLibrary.getMediaItems());

    }

    /**
     * Splits an ICY StreamTitle at its first dash into artist and song, then publishes them. For
     * Band - Song, artist is Band and song is Song after trimming. With no dash, indexOf returns
     * -1, substring(0, -1) throws and the artist falls back to RadyoSlogan, while the song becomes
     * the whole title. A different key, a null or an empty value keeps the station title and
     * slogan.
     */
    public void playerMetadata(String key, String value) {
        String artist = Parametreler.RadyoSlogan;
        String sarki = Parametreler.Radyo;

        if (key != null && key.equals("StreamTitle")) {
            if (value != null && !value.equals("")) {

                try {
                    artist = value.substring(0, value.indexOf("-"));
                } catch (Exception ex) {
                    artist = Parametreler.RadyoSlogan;
                }

                try {
                    sarki = value.substring((value.indexOf("-")) + 1);
                } catch (Exception ex2) {
                    sarki = Parametreler.Radyo;
                }
                Log.i("artist ", artist);
                Log.i("Şarkı ", sarki);
            }
        }
        Artist = artist.trim();
        Sarki = sarki.trim();

        initMediaSessionMetadata();
    }

    @Override
    public void onDestroy() {
        // Releases the session, the player and both locks, then removes the notification; the
        // isHeld checks skip locks that are not held.
        super.onDestroy();
        unregisterReceiver(mNoisyReceiver);
        mMediaSessionCompat.release();
        player.release();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        NotificationManagerCompat.from(this).cancel(Parametreler.NOTIFICATION_ID);
        stopForeground(true);
        stopSelf();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the task away ends the started state; the service is destroyed, and the player
        // released, once no client is bound either.
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    /**
     * Focus changes are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Builds session metadata from Sarki and Artist with the launcher icon as display icon and
     * art, posts the notification and sets the metadata on the session. The notification is always
     * built as STATE_PLAYING, so it carries the pause button.
     */
    private void initMediaSessionMetadata() {
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        //Notification icon in card
        Bitmap ico = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, ico);

        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, Artist);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, Artist);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, Sarki);

        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, Sarki);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, Artist);


        MediaMetadataCompat metadataCompat = metadataBuilder.build();


        Notification notification = mMediaNotificationManager.getNotification(metadataCompat, PlaybackStateCompat.STATE_PLAYING, getSessionToken());
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(Parametreler.NOTIFICATION_ID, notification);

        mMediaSessionCompat.setMetadata(metadataCompat);
    }


    /**
     * Builds the media-style notifications that setMediaPlaybackState and initMediaSessionMetadata
     * post; it uses the service as its context, and its actions are created once per instance.
     */
    public class MediaNotificationManager {
        private final String TAG = MediaNotificationManager.class.getSimpleName();
        private final String CHANNEL_ID = Parametreler.CHANNEL_ID;
        private final MKService mService = MKService.this;
        private final NotificationManager mNotificationManager =
                (NotificationManager) MKService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        /**
         * Request code for the PendingIntent that opens MainActivity.
         */
        private static final int REQUEST_CODE = 501;

        /**
         * Each action's PendingIntent sends a media-button event back to this service, where
         * onStartCommand passes it to the session callback.
         */
        private final NotificationCompat.Action mPlayAction = new NotificationCompat.Action(android.R.drawable.ic_media_play, "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY));
        private final NotificationCompat.Action mPauseAction = new NotificationCompat.Action(android.R.drawable.ic_media_pause, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE));
        private final NotificationCompat.Action mNextAction = new NotificationCompat.Action(android.R.drawable.ic_media_next, "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        private final NotificationCompat.Action mPrevAction = new NotificationCompat.Action(android.R.drawable.ic_media_previous, "Previous",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));


        public MediaNotificationManager() {
            // cancelAll removes every notification this app has posted, such as one left from an
            // earlier run of the service.
            mNotificationManager.cancelAll();
            // From API 26 a notification shows only on an existing channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
        }

        public void onDestroy() {
            Log.d(TAG, "onDestroy: ");
        }

        public Notification getNotification(MediaMetadataCompat metadata,
                                            @NonNull int state,
                                            MediaSessionCompat.Token token) {
            boolean isPlaying = state == PlaybackStateCompat.STATE_PLAYING;
            MediaDescriptionCompat description = metadata.getDescription();
            NotificationCompat.Builder builder = buildNotification(token, isPlaying, description);
            return builder.build();
        }

        private NotificationCompat.Builder buildNotification(
                MediaSessionCompat.Token token, boolean isPlaying,
                MediaDescriptionCompat description) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(mService, CHANNEL_ID);

            /*Notification cancel button*/
            android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle =
                    new android.support.v4.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(token)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(
                            MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP));
            // Dismissing the notification sends a stop command, as the cancel button does; public
            // visibility shows the controls on the lock screen.
            builder.setStyle(mediaStyle)
                    .setSmallIcon(R.drawable.player_play)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(description.getTitle())
                    .setContentText(description.getSubtitle())
                    .setLargeIcon(description.getIconBitmap())
                    .setDeleteIntent(MediaButtonReceiver
                            .buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_STOP))
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Actions appear as previous, then play or pause, then next.
            builder.addAction(mPrevAction);
            builder.addAction(isPlaying ? mPauseAction : mPlayAction);
            builder.addAction(mNextAction);
            return builder;
        }


        /**
         * SINGLE_TOP reuses MainActivity if it is already on top; FLAG_CANCEL_CURRENT replaces the
         * PendingIntent made for the previous notification with the same request code.
         */
        private PendingIntent createContentIntent() {

            Intent openUI = new Intent(MKService.this.getApplicationContext(), MainActivity.class);
            openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            return PendingIntent.getActivity(MKService.this.getApplicationContext(), REQUEST_CODE,
                    openUI, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }
}
