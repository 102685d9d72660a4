/*
 * Fills the station list once at creation by blocking on a background fetch, shows it through
 * RadyoListViewAdapter, and connects a MediaBrowserCompat to MKService. Once the connection is
 * made, a MediaControllerCompat is built from the session token. From then on, row taps become
 * play or pause commands, and the controller callback copies the session's play state into
 * Parametreler.YayinDurumu and redraws the rows. Parametreler.Radyolar, SecilenRadyoIndex and
 * YayinDurumu are static state read here and by the adapter, and a row's position is its media id.
 */
package com.prinovik.apple.radyotest;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovik.apple.radyotest.adapters.RadyoListViewAdapter;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.MediaLibrary;
import com.prinovik.apple.radyotest.models.Radyolar;
import com.prinovik.apple.radyotest.models.veriSeti;
import com.prinovik.apple.radyotest.services.MKService;
import com.prinovik.apple.radyotest.services.ServiceManager;

import java.util.ArrayList;

/**
 * Main screen: lists the stations from the service and plays them through MKService, connected as
 * a media browser. A tap plays the station, and a tap on the station that is playing pauses it.
 * The options menu opens the settings.
 */
public class MainActivity extends AppCompatActivity {

    private ListView listView;
    private RadyoListViewAdapter listViewAdapter;
    private MediaBrowserCompat mediaBrowser;
    /**
     * Null until onConnected runs, and it stays null if building the controller fails; every use
     * checks for that.
     */
    private MediaControllerCompat mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<Radyolar> radyolar = new ArrayList<Radyolar>();
        listView = findViewById(R.id.lvradyolar);

        // Runs before the adapter is built so the adapter gets the filled list; it blocks the UI
        // thread until the fetch ends, and on failure it leaves the list empty.
        fillArrayList(radyolar);

        listViewAdapter = new RadyoListViewAdapter(this, radyolar);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mediaController == null) {
                    // Taps that come before the browser has connected do nothing.
                    return;
                }
                // Pauses only when the tapped row is the selected one and it is playing; otherwise
                // it plays. For example, with index 1 playing, tapping row 1 pauses, while tapping
                // row 2, or row 1 when paused, plays that row.
                if (position == Parametreler.SecilenRadyoIndex && Parametreler.YayinDurumu) {
                    mediaController.getTransportControls().pause();
                } else {
                    // The id is the row position as a decimal string, the same id
                    // MediaLibrary.fillList gives the station at that index.
                    mediaController.getTransportControls().playFromMediaId(String.valueOf(position), null);
                }
            }
        });

        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MKService.class),
                connectionCallback, null);
        mediaBrowser.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the browser never connected or the controller could not be built.
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Ayarlar.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        mediaController = new MediaControllerCompat(MainActivity.this,
                                mediaBrowser.getSessionToken());
                        mediaController.registerCallback(controllerCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * Keeps YayinDurumu in step with the session, so the adapter marks the playing row.
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // A null state counts as not playing, and so does any state other than
                    // playing, such as buffering or paused.
                    Parametreler.YayinDurumu = state != null
                            && state.getState() == PlaybackStateCompat.STATE_PLAYING;
                    listViewAdapter.notifyDataSetChanged();
                }
            };

    /**
     * Waits for the background fetch and copies the stations into radyoList, which then becomes
     * Parametreler.Radyolar and MediaLibrary's items. Without a list (another kod or no answer)
     * getveri() is null and the toast is shown.
     */
    private void fillArrayList(ArrayList<Radyolar> radyoList) {
        try {
            AsyncTaskRadyoListele serviceCaller = new AsyncTaskRadyoListele();
            // get() waits for doInBackground on the calling thread; any exception from the task,
            // or a null result, ends in the catch below.
            veriSeti responseData = serviceCaller.execute().get();
            // The cast is unchecked; addAll throws on a null veri, so Parametreler.Radyolar and
            // MediaLibrary keep their previous contents.
            radyoList.addAll((ArrayList<Radyolar>) responseData.getveri());
            // Stores the same list object the adapter shows, not a copy.
            Parametreler.Radyolar = radyoList;
            MediaLibrary.fillList(radyoList);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Radyolar listelenemedi", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the station list through ServiceManager on a background thread.
     */
    class AsyncTaskRadyoListele extends AsyncTask<String, String, veriSeti> {
        @Override
        protected veriSeti doInBackground(String... params) {
            // Runs the blocking HTTP call off the main thread; a new ServiceManager is made for
            // each call.
            return new ServiceManager().RadyoListele();
        }
    }
}
