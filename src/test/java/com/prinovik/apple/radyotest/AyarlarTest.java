/*
 * Robolectric tests drive Ayarlar and its detail page KurumsalDetay against a local test server,
 * started before each test and stopped after it. They cover the menu route from MainActivity, the
 * listed entries, the toast when the server is gone, the detail page and its back button, the mail
 * and social intents, and closing the screen.
 */
package com.prinovik.apple.radyotest;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Device;
import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens as the app opens them, on the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class AyarlarTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so a test that stops it early leaves nothing behind for the
        // next.
        server = Device.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Ayarlar ayarlar() {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(Ayarlar.class).setup().get();
    }

    private static ListView entries(Ayarlar ayarlar) {
        ListView list = ayarlar.findViewById(R.id.lvkurumsal);
        // Robolectric makes no row views until the list is laid out; populateItems does that, so
        // child counts and rows can be read.
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void settingsMenuItemOpensAyarlar() {
        // MainActivity connects its media browser in onCreate, so the service is provided first.
        Device.provideMediaService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // clickMenuItem returns what onOptionsItemSelected returned, which is true for the
        // settings item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        assertEquals(Ayarlar.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsTheCorporateEntries() {
        ListView list = entries(ayarlar());
        assertEquals(3, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.TvBaslik);
        assertEquals("Hakkımızda", first.getText().toString());
    }

    @Test
    public void unreachableServiceShowsToastAndEmptyList() {
        // Stopped before the screen is built, so its fetch fails.
        server.stop();
        ListView list = entries(ayarlar());
        assertEquals("Ayarlar listelenemedi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void entryOpensItsPageAndGeriReturns() {
        Ayarlar ayarlar = ayarlar();
        // The intent the tap starts is passed to KurumsalDetay, so the detail page reads the same
        // extras a real start would give it.
        shadowOf(entries(ayarlar)).performItemClick(0);
        Intent detail = shadowOf(ayarlar).getNextStartedActivity();
        KurumsalDetay page = Robolectric.buildActivity(KurumsalDetay.class, detail).setup().get();
        TextView title = page.findViewById(R.id.TvKurumsalDetayBaslik);
        TextView content = page.findViewById(R.id.TvKurumsalDetayIcerik);
        assertEquals("Hakkımızda", title.getText().toString());
        assertTrue(content.getText().toString().startsWith("SampleFm 1998'den beri yayında."));
        // No '<' left shows that the HTML icerik was turned into text.
        assertFalse(content.getText().toString().contains("<"));

        page.findViewById(R.id.ImgBtnGeri).performClick();
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(Ayarlar.class.getName(), back.getComponent().getClassName());
        // Geri returns to the Ayarlar already below with exactly CLEAR_TOP and finishes the detail
        // page.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bizeUlasinOpensAMailComposer() {
        Ayarlar ayarlar = ayarlar();
        // Position 2 is the contact entry, which starts a mail composer instead of a detail page.
        shadowOf(entries(ayarlar)).performItemClick(2);
        Intent mail = shadowOf(ayarlar).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@samplefm.example", mail.getDataString());
        assertEquals("SampleFm İletişim", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void socialIconsOpenTheProfiles() {
        Ayarlar ayarlar = ayarlar();
        int[] icons = {R.id.IconSocialInstagram, R.id.IconSocialFacebook, R.id.IconSocialTwitter,
                R.id.IconSocialYoutube};
        String[] profiles = {"https://www.instagram.com/samplefm", "https://www.facebook.com/samplefm",
                "https://twitter.com/samplefm", "https://www.youtube.com/samplefm"};
        for (int i = 0; i < icons.length; i++) {
            ayarlar.findViewById(icons[i]).performClick();
            // Read from the application's shadow because these intents are started from the
            // application context; each click yields the next intent in order.
            Intent profile = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, profile.getAction());
            assertEquals(profiles[i], profile.getDataString());
            // A bit test rather than equality, since only NEW_TASK must be present.
            assertTrue((profile.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void kapatReturnsToTheMainScreenAndBackLeaves() {
        Ayarlar ayarlar = ayarlar();
        ayarlar.findViewById(R.id.ImgBtnKapat).performClick();
        Intent main = shadowOf(ayarlar).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(ayarlar.isFinishing());

        Ayarlar other = ayarlar();
        // A fresh instance, because the first one is already finishing.
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
