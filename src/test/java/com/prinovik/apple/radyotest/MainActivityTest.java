/*
 * Robolectric tests for the splash screen and MainActivity's station list against a local test
 * server. Each test starts the server and provides the media service MainActivity connects to,
 * then stops the server afterwards.
 */
package com.prinovik.apple.radyotest;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovik.apple.radyotest.helpers.Parametreler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Device.startServer();
        Device.provideMediaService();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void splashOpensMainScreenAndFinishes() {
        Acilis acilis = Robolectric.buildActivity(Acilis.class).setup().get();
        // The splash starts MainActivity from a timer thread, so the test polls instead of reading
        // once.
        Intent next = Device.waitFor(() -> shadowOf(acilis).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // finish() follows startActivity on the splash's timer thread
        assertTrue(Device.waitFor(() -> acilis.isFinishing() ? true : null));
    }

    @Test
    public void mainScreenListsTheServiceStations() {
        ListView list = Device.launch().findViewById(R.id.lvradyolar);
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        // Row 2 is the third station of the server's answer.
        TextView title = list.getChildAt(2).findViewById(R.id.person_name_label);
        TextView slogan = list.getChildAt(2).findViewById(R.id.person_address_label);
        assertEquals("SampleFm Klasik", title.getText().toString());
        assertEquals("Zamansız eserler", slogan.getText().toString());
        // fillArrayList stores the adapter's list in Parametreler.Radyolar, so it has the same
        // three entries.
        assertEquals(3, Parametreler.Radyolar.size());
    }

    @Test
    public void unreachableServiceShowsToastAndEmptyList() {
        // Stopped before the activity exists, so the blocking fetch in onCreate fails and
        // fillArrayList shows its toast.
        server.stop();
        ListView list = Robolectric.buildActivity(MainActivity.class).setup().get()
                .findViewById(R.id.lvradyolar);
        assertEquals("Radyolar listelenemedi", ShadowToast.getTextOfLatestToast());
        // The adapter count is checked rather than child views, because the adapter holds no data
        // at all.
        assertEquals(0, list.getAdapter().getCount());
    }
}
