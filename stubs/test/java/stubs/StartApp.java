/*
 * The README's start command (mvn -q test -Dtest=StartApp; not part of the default test run).
 * Robolectric is the device: it runs the stand-in server, launches the app at Acilis, lets its
 * timer open MainActivity and prints what the main screen shows.
 */
package stubs;

import android.widget.ListView;
import android.widget.TextView;

import com.prinovik.apple.radyotest.MainActivity;
import com.prinovik.apple.radyotest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = Device.startServer();
        try {
            MainActivity main = Device.launch();
            ListView list = main.findViewById(R.id.lvradyolar);
            shadowOf(list).populateItems();
            System.out.println("Main screen, " + list.getChildCount() + " stations:");
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.person_name_label);
                TextView slogan = list.getChildAt(i).findViewById(R.id.person_address_label);
                System.out.println("  " + title.getText() + " | " + slogan.getText());
            }
        } finally {
            server.stop();
        }
    }
}
