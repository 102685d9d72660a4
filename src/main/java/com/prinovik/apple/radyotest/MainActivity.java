package com.prinovik.apple.radyotest;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovik.apple.radyotest.adapters.RadyoListViewAdapter;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Radyolar;
import com.prinovik.apple.radyotest.models.veriSeti;
import com.prinovik.apple.radyotest.services.ServiceManager;

import java.util.ArrayList;

/**
 * Main screen: lists the stations from the service.
 */
public class MainActivity extends AppCompatActivity {

    private ListView listView;
    private RadyoListViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<Radyolar> radyolar = new ArrayList<Radyolar>();
        listView = (ListView) findViewById(R.id.lvradyolar);

        fillArrayList(radyolar);

        listViewAdapter = new RadyoListViewAdapter(this, radyolar);
        listView.setAdapter(listViewAdapter);
    }

    /**
     * Waits for the background fetch and copies the stations into radyoList, which then becomes
     * Parametreler.Radyolar. Without a list (another kod or no answer) getveri() is null and the
     * toast is shown.
     */
    private void fillArrayList(ArrayList<Radyolar> radyoList) {
        try {
            AsyncTaskRadyoListele serviceCaller = new AsyncTaskRadyoListele();
            veriSeti responseData = serviceCaller.execute().get();
            radyoList.addAll((ArrayList<Radyolar>) responseData.getveri());
            Parametreler.Radyolar = radyoList;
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
            return new ServiceManager().RadyoListele();
        }
    }
}
