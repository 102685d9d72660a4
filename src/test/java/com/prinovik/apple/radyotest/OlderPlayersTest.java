/*
 * Robolectric tests start MediaPlayerService and Servisim with startCommand, after setting the
 * static station list and index in Parametreler that the services read. MediaPlayerService must
 * stop itself when no station is selected and when its stream cannot be played. Servisim must
 * start playing once preparation ends, and must show its failure toast on a later start with the
 * list gone.
 */
package com.prinovik.apple.radyotest;

import android.os.Looper;

import com.google.gson.Gson;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Radyolar;
import com.prinovik.apple.radyotest.services.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import stubs.Device;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older players, services.MediaPlayerService and Servisim, started as a client starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderPlayersTest {

    /**
     * Gson builds the station as the service answer would, since Radyolar has no setters; slogan
     * and logo stay null.
     */
    private static ArrayList<Radyolar> station(String link) {
        ArrayList<Radyolar> radyolar = new ArrayList<>();
        radyolar.add(new Gson().fromJson("{\"baslik\":\"Deneme\",\"link\":\"" + link + "\"}", Radyolar.class));
        return radyolar;
    }

    @Test
    public void mediaPlayerServiceStopsWithNoStationAndWhenTheStreamFails() throws Exception {
        Parametreler.Radyolar = station("http://radyo.example/yayin");
        // Index -1 selects no station.
        Parametreler.SecilenRadyoIndex = -1;
        ServiceController<MediaPlayerService> noStation =
                Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(noStation.get()).isStoppedBySelf());
        noStation.destroy();

        StandInServer server = Device.startServer();
        // The link serves an image, not audio, so playback fails.
        Parametreler.Radyolar = station(server.url() + "logo.png"); // no audio
        Parametreler.SecilenRadyoIndex = 0;
        ServiceController<MediaPlayerService> failing =
                Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1);
        // The flag is already true when startCommand returns, before the failure arrives.
        assertTrue(Parametreler.YayinDurumu);
        // The failure arrives asynchronously, so the test polls until the service stops itself,
        // then expects the flag cleared and the failure toast shown.
        Device.waitFor(() -> shadowOf(failing.get()).isStoppedBySelf() ? true : null);
        assertFalse(Parametreler.YayinDurumu);
        assertEquals("Yayın Alınamadı", ShadowToast.getTextOfLatestToast());
        failing.destroy();
        server.stop();
    }

    @Test
    public void servisimStartsWhenTheStreamIsReadyAndOutlivesAStartWithNoStations() {
        String link = "http://radyo.example/yayin";
        // Registers the link with ShadowMediaPlayer as 60000 ms long with a 500 ms preparation
        // delay, so preparation completes only after the main looper advances 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(60000, 500));
        Parametreler.Radyolar = station(link);
        Parametreler.SecilenRadyoIndex = 0;
        ServiceController<Servisim> servisim = Robolectric.buildService(Servisim.class).create().startCommand(0, 1);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(servisim.get().mediaPlayer).getState());
        // Advancing the clock by the delay completes preparation, after which the player plays and
        // the toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(servisim.get().mediaPlayer.isPlaying());
        assertEquals("Radyo Yayında", ShadowToast.getTextOfLatestToast());

        Parametreler.Radyolar = null;
        servisim.startCommand(0, 2);
        assertEquals("Yayın Alınamadı", ShadowToast.getTextOfLatestToast());
        servisim.destroy();
    }
}
