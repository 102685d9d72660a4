/*
 * Detail screen for the entry chosen in Ayarlar. It reads Parametreler.Kurumsal at
 * Parametreler.SecilenKurumsalIndex, so Ayarlar must have filled that list and set the index
 * before this activity starts. The title and body are rendered from HTML, and the body scrolls
 * inside its own TextView. The back button returns to Ayarlar with CLEAR_TOP and finishes this
 * screen.
 */
package com.prinovik.apple.radyotest;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.models.Kurumsal;

public class KurumsalDetay extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    TextView TvKurumsalDetayIcerik, TvKurumsalDetayBaslik;
    ImageView ImgBtnGeri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kurumsal_detay);

        // A null list or an index outside the list throws here, after the layout is set but before
        // any text is filled in.
        Kurumsal aktarilanDeger = Parametreler.Kurumsal.get(Parametreler.SecilenKurumsalIndex);

        ImgBtnGeri = findViewById(R.id.ImgBtnGeri);
        TvKurumsalDetayIcerik = findViewById(R.id.TvKurumsalDetayIcerik);
        TvKurumsalDetayIcerik.setText(Html.fromHtml(aktarilanDeger.getIcerik()));
        // Lets the TextView scroll long content itself; without it, text past the view's height
        // cannot be reached.
        TvKurumsalDetayIcerik.setMovementMethod(new ScrollingMovementMethod());
        TvKurumsalDetayBaslik = findViewById(R.id.TvKurumsalDetayBaslik);
        TvKurumsalDetayBaslik.setText(Html.fromHtml(aktarilanDeger.getBaslik()));

        ImgBtnGeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KurumsalDetay.this, Ayarlar.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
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

        // Same drawer handling as Ayarlar: every item closes the drawer, and nav_anasayfa also
        // opens MainActivity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items, so the options menu stays empty.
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
}
