/*
 * Shows a list of corporate-info entries fetched through ServiceManager.KurumsalListele, plus four
 * social-media icons. onCreate blocks on AsyncTaskKurumListele.get() until the request finishes.
 * fillArrayList then copies the response items into the list the adapter shows and publishes that
 * list as Parametreler.Kurumsal. Tapping a row stores its position in
 * Parametreler.SecilenKurumsalIndex, which KurumsalDetay uses to pick the entry, unless the row is
 * the contact entry, which opens a mail composer. The close button and the drawer's home item lead
 * back to MainActivity.
 */
package com.prinovik.apple.radyotest;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.prinovik.apple.radyotest.adapters.KurumsalListViewAdapter;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.helpers.SocialLinkManager;
import com.prinovik.apple.radyotest.models.Kurumsal;
import com.prinovik.apple.radyotest.models.veriSeti;
import com.prinovik.apple.radyotest.services.ServiceManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class Ayarlar extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private ImageView ImgBtnKapat;
    /**
     * Backing list shared with the adapter and, after fillArrayList, with Parametreler.Kurumsal;
     * click positions index straight into it.
     */
    private ArrayList<Kurumsal> kurumsal;
    private ListView listView;
    private KurumsalListViewAdapter listViewAdapter;
    private ImageView IconSocialInstagram, IconSocialFacebook, IconSocialTwitter, IconSocialYoutube;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayarlar);

        ImgBtnKapat = findViewById(R.id.ImgBtnKapat);
        IconSocialInstagram = findViewById(R.id.IconSocialInstagram);
        IconSocialFacebook = findViewById(R.id.IconSocialFacebook);
        IconSocialTwitter = findViewById(R.id.IconSocialTwitter);
        IconSocialYoutube = findViewById(R.id.IconSocialYoutube);

        try {
            AsyncTaskKurumListele serviceCaller = new AsyncTaskKurumListele();
            serviceCaller.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Starts empty; if loading fails, the adapter gets this empty list and the screen shows no
        // rows.
        kurumsal = new ArrayList<Kurumsal>();
        listView = findViewById(R.id.lvkurumsal);

        fillArrayList(kurumsal);

        listViewAdapter = new KurumsalListViewAdapter(this, kurumsal);

        listView.setAdapter(listViewAdapter);
        // Setup the list view
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Set before either intent starts, because KurumsalDetay reads
                // Parametreler.Kurumsal at this index, so the list order and the row order must
                // match.
                Parametreler.SecilenKurumsalIndex = position;
                Log.e("onItemClick: ", kurumsal.get(position).getBaslik());
                Intent intent;
                // The contact row is recognised only by its exact title text, not by position or
                // id.
                if (kurumsal.get(position).getBaslik().equals("Bize Ulaşın")) {
                    // ACTION_SENDTO with a mailto: URI is answered by mail apps; setData clears
                    // the type set just above, so the URI alone decides the target.
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("*/*");
                    intent.setData(Uri.parse("mailto:info@samplefm.example"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "SampleFm İletişim");
                } else {
                    intent = new Intent(Ayarlar.this, KurumsalDetay.class);
                }

                startActivity(intent);
            }
        });

        ImgBtnKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ayarlar.this, MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the back
                // stack instead of stacking another copy, and finish() drops this screen too.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Declared final so the anonymous listeners below can capture it; one manager serves all
        // four icons.
        final SocialLinkManager socialLinkManager = new SocialLinkManager(this);

        IconSocialInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onClick: ", Parametreler.InstagramID);
                socialLinkManager.openInstagramIntent(getApplicationContext(), Parametreler.InstagramID);
            }
        });

        IconSocialFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onClick: ", Parametreler.FacebookID);
                socialLinkManager.openFacebookIntent(Parametreler.FacebookID);
            }
        });

        IconSocialTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onClick: ", Parametreler.TwitterID);
                socialLinkManager.openTwitterIntent(getApplicationContext(), Parametreler.TwitterID);
            }
        });

        IconSocialYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("onClick: ", Parametreler.YoutubeID);
                socialLinkManager.openYoutubeIntent(getApplicationContext(), Parametreler.YoutubeID);
            }
        });
    }

    /**
     * Runs a new AsyncTaskKurumListele, because an AsyncTask instance can be executed only once,
     * and blocks for its result. It then casts getveri() to a Kurumsal list and appends each item.
     * A null response or non-list data ends in the generic catch, which shows a toast;
     * interruption and execution failures are only logged.
     */
    private void fillArrayList(ArrayList<Kurumsal> kurumsalList) {
        try {
            AsyncTaskKurumListele serviceCaller = new AsyncTaskKurumListele();
            veriSeti responseData = serviceCaller.execute().get();
            int length = ((ArrayList<Kurumsal>) responseData.getveri()).size();
            for (int i = 0; i < length; i++) {
                Kurumsal kurumsalItem = ((ArrayList<Kurumsal>) responseData.getveri()).get(i);
                kurumsalList.add(kurumsalItem);
            }
            // This assigns a reference, so Parametreler.Kurumsal and the adapter's list are the
            // same object.
            Parametreler.Kurumsal = kurumsalList;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Ayarlar listelenemedi", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_anasayfa) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        // Every item closes the drawer; only nav_anasayfa also opens MainActivity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the default back navigation runs only when the drawer
        // is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the options menu has nothing in it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * doInBackground calls ServiceManager.KurumsalListele off the UI thread. If that throws, the
     * exception is only printed and the task returns the field's initial null, which callers
     * receive through get().
     */
    class AsyncTaskKurumListele extends AsyncTask<String, String, veriSeti> {
        veriSeti httpResponseStatus;

        public AsyncTaskKurumListele() {

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected veriSeti doInBackground(String... params) {
            try {
                ServiceManager serviceManager = new ServiceManager();
                httpResponseStatus = serviceManager.KurumsalListele();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return httpResponseStatus;
        }

        @Override
        protected void onPostExecute(veriSeti result) {
            super.onPostExecute(result);

        }
    }
}
