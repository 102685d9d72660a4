/*
 * Robolectric tests drive MainActivity against a local test server and a running MKService with
 * its ExoPlayer. They act through list taps, a MediaControllerCompat, notification actions and a
 * MediaBrowserCompat. Each test resets the shared Parametreler index and play flag, starts the
 * server, provides the service, builds MainActivity and waits for its three rows. Playback and
 * metadata arrive on other threads, so every check polls with Device.waitFor, and afterwards the
 * server stops and the player is released.
 */
package com.prinovik.apple.radyotest;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.services.MKService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.Device;
import stubs.ShadowMediaSessionManager;
import stubs.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity playing the stations through MKService, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used to check the notification channel and that no notification is left after a stop.
     */
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private StandInServer server;
    private MKService service;
    private ListView list;

    @Before
    public void startApp() throws Exception {
        // Parametreler is static and outlives each test in one process, so the index and play flag
        // are reset before the activity reads them.
        Parametreler.SecilenRadyoIndex = 0;
        Parametreler.YayinDurumu = false;
        server = Device.startServer();
        // The service must exist before MainActivity is built, since its browser connects in
        // onCreate.
        service = Device.provideMediaService();
        list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.lvradyolar);
        // Waits until one row per station of the server's three-station answer is laid out.
        Device.waitFor(() -> list.getChildCount() == 3 ? true : null);
    }

    @After
    public void stopServerAndPlayer() throws Exception {
        server.stop();
        player().release(); // as the process ends on a device; no player outlives its test
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(notificationManager);
    }

    /** Taps a row, waits until the session plays it and gives the service's foreground notification. */
    private Notification play(int position) {
        shadowOf(list).performItemClick(position);
        // The play request goes through the media session, so the helper polls until the shared
        // flag says playing and the index equals the tapped row.
        Device.waitFor(() -> Parametreler.YayinDurumu && Parametreler.SecilenRadyoIndex == position ? true : null);
        return shadowOf(service).getLastForegroundNotification();
    }

    private SimpleExoPlayer player() throws Exception {
        // MKService keeps the player in a private field named player; renaming that field breaks
        // these tests.
        Field field = MKService.class.getDeclaredField("player");
        field.setAccessible(true);
        return (SimpleExoPlayer) field.get(service);
    }

    /**
     * MKService's player, once it plays and has read the whole (bounded) stand-in stream, so that
     * no stream title comes after this.
     */
    private SimpleExoPlayer readyPlayer() throws Exception {
        SimpleExoPlayer player = player();
        Device.waitFor(() -> player.getPlaybackState() == Player.STATE_READY && !player.isLoading() ? true : null);
        return player;
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private int rowIcon(int position) {
        ImageView icon = list.getChildAt(position).findViewById(R.id.person2_image);
        // The resource id the row's icon was made from, which tells the play icon from the pause
        // icon.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tapPlaysTheStationAndTapAgainPausesIt() throws Exception {
        play(1);
        // Only the playing row shows the pause icon; row 0 keeps the play icon.
        assertEquals(R.drawable.musicpause, rowIcon(1));
        assertEquals(R.drawable.musicplay, rowIcon(0));

        // A second tap on the playing row takes MainActivity's pause branch.
        shadowOf(list).performItemClick(1);
        Device.waitFor(() -> Parametreler.YayinDurumu ? null : true);
        assertEquals(R.drawable.musicplay, rowIcon(1));
        // stopped, even if the stream was still buffering
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());
    }

    @Test
    public void nextBeforeAnythingPlayedPlaysTheSecondStation() throws Exception {
        // A controller built straight from the service's session token sends next while the index
        // is 0 and nothing has played; station 1 must start.
        new MediaControllerCompat(app, service.getSessionToken()).getTransportControls().skipToNext();
        Device.waitFor(() -> Parametreler.YayinDurumu && Parametreler.SecilenRadyoIndex == 1 ? true : null);
    }

    @Test
    public void notificationShowsTheStationWithPreviousPauseNext() {
        Notification notification = play(1);
        // The notification shows the station's baslik as its title and its slogan as its text.
        assertEquals("SampleFm Türkü", title(notification));
        assertEquals("Anadolu'nun sesi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        String[] actions = new String[notification.actions.length];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = notification.actions[i].title.toString();
        }
        // Actions come in this order; the next test relies on index 2 being next.
        assertArrayEquals(new String[]{"Previous", "Pause", "Next"}, actions);
        // On newer Android, a foreground notification needs its channel created first.
        assertNotNull(notificationManager.getNotificationChannel(Parametreler.CHANNEL_ID));
    }

    @Test
    public void nextFromTheNotificationWrapsToTheFirstStation() throws Exception {
        Notification notification = play(2);
        // Sends the notification's next action while the last station, index 2, plays; the index
        // must wrap to 0.
        notification.actions[2].actionIntent.send();
        Device.deliverStarts(service);
        Device.waitFor(() -> Parametreler.SecilenRadyoIndex == 0 ? true : null);
        assertEquals("SampleFm Pop", title(shadowOf(service).getLastForegroundNotification()));
    }

    @Test
    public void streamTitleReachesTheSessionMetadata() {
        play(0);
        // Station 0's stream title has an artist before a '-', which ends up as the session's
        // artist.
        MediaMetadata metadata = streamMetadata("Yaz Gecesi");
        assertEquals("Deniz Yılmaz", metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));

        // "Bahar Süiti" has no '-': the slogan stands in for the artist
        play(2);
        metadata = streamMetadata("Bahar Süiti");
        assertEquals("Zamansız eserler", metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
    }

    private MediaMetadata streamMetadata(String title) {
        return Device.waitFor(() -> {
            // ShadowMediaSessionManager gives the last metadata set on a session; null is returned
            // until its title matches, so the wait goes on.
            MediaMetadata last = ShadowMediaSessionManager.sessionMetadata();
            return last != null && title.equals(last.getString(MediaMetadata.METADATA_KEY_TITLE)) ? last : null;
        });
    }

    @Test
    public void stopFromTheNotificationEndsTheService() throws Exception {
        Notification notification = play(0);
        // Waiting for a loaded, ready player first means the idle state checked below comes from
        // the stop.
        SimpleExoPlayer player = readyPlayer();
        // deleteIntent is sent when the notification is dismissed; the service must then idle the
        // player, stop itself and remove its notification.
        notification.deleteIntent.send();
        Device.deliverStarts(service);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void destroyedServiceReleasesThePlayer() throws Exception {
        play(0);
        // The playback thread is taken before destroy; once onDestroy releases the player, the
        // thread must end within the 10 s join.
        Thread playback = player().getPlaybackLooper().getThread();
        service.onDestroy();
        playback.join(10000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void unpluggedHeadphonesStopThePlayer() throws Exception {
        play(0);
        SimpleExoPlayer player = readyPlayer();
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // The broadcast is queued on the main looper; idle() delivers it before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void mediaBrowserRootListsTheStations() {
        List<MediaBrowserCompat.MediaItem> children = new ArrayList<>();
        // A one-element array lets the anonymous callback reach the browser it belongs to. A plain
        // local could not be used, because it is not yet assigned when the callback is built.
        MediaBrowserCompat[] browser = new MediaBrowserCompat[1];
        browser[0] = new MediaBrowserCompat(app, new ComponentName(app, MKService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        browser[0].subscribe(browser[0].getRoot(), new MediaBrowserCompat.SubscriptionCallback() {
                            @Override
                            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                                children.addAll(items);
                            }
                        });
                    }
                }, null);
        browser[0].connect();
        Device.waitFor(() -> children.isEmpty() ? null : true);
        assertEquals(3, children.size());
        // Media ids are list positions as strings, so the third item's id is "2".
        assertEquals("2", children.get(2).getMediaId());
        assertEquals("SampleFm Klasik", children.get(2).getDescription().getTitle().toString());
        assertTrue(children.get(2).isPlayable());
    }
}
