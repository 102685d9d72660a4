/*
 * The README's start command (mvn -q test -Dtest=StartApp; not part of the default test run).
 * Robolectric is the device: it runs the stand-in server, launches the app at Acilis, lets its
 * timer open MainActivity and prints what the main screen shows; then it taps the first station as
 * a user would and prints what the notification shows, and the stream title once it arrives; last
 * it opens the settings from the menu and prints their entries.
 */
package stubs;

import android.app.Notification;
import android.media.MediaMetadata;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovik.apple.radyotest.Ayarlar;
import com.prinovik.apple.radyotest.MainActivity;
import com.prinovik.apple.radyotest.R;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.services.MKService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = Device.startServer();
        try {
            MKService service = Device.provideMediaService();
            MainActivity main = Device.launch();
            ListView list = main.findViewById(R.id.lvradyolar);
            shadowOf(list).populateItems();
            System.out.println("Main screen, " + list.getChildCount() + " stations:");
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.person_name_label);
                TextView slogan = list.getChildAt(i).findViewById(R.id.person_address_label);
                System.out.println("  " + title.getText() + " | " + slogan.getText());
            }

            shadowOf(list).performItemClick(0);
            Device.waitFor(() -> Parametreler.YayinDurumu ? true : null);
            Notification playing = shadowOf(service).getLastForegroundNotification();
            System.out.println("Tapped the first station; the notification shows: "
                    + playing.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + playing.extras.getCharSequence(Notification.EXTRA_TEXT));

            MediaMetadata metadata = Device.waitFor(() -> {
                MediaMetadata last = ShadowMediaSessionManager.sessionMetadata();
                return last == null || last.getString(MediaMetadata.METADATA_KEY_TITLE) == null ? null : last;
            });
            System.out.println("Stream title: " + metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                    + " - " + metadata.getString(MediaMetadata.METADATA_KEY_TITLE));

            shadowOf(main).clickMenuItem(R.id.action_settings);
            Ayarlar ayarlar = Robolectric.buildActivity(Ayarlar.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            ListView entries = ayarlar.findViewById(R.id.lvkurumsal);
            shadowOf(entries).populateItems();
            System.out.println("Menu > Ayarlar, " + entries.getChildCount() + " entries:");
            for (int i = 0; i < entries.getChildCount(); i++) {
                TextView title = entries.getChildAt(i).findViewById(R.id.TvBaslik);
                System.out.println("  " + title.getText());
            }
        } finally {
            server.stop();
        }
    }
}
