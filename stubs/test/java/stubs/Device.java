/*
 * The device's part for the start and the tests (a stand-in; Robolectric is the device here): it
 * runs the stand-in server, points the app at it and launches the app as the system would.
 */
package stubs;

import android.content.Intent;

import com.prinovik.apple.radyotest.Acilis;
import com.prinovik.apple.radyotest.MainActivity;
import com.prinovik.apple.radyotest.helpers.Parametreler;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private static final long TIMEOUT_MS = 10000;

    private Device() {
    }

    /** Starts the stand-in server on a free port and points Parametreler.ServisUrl at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer();
        Parametreler.ServisUrl = server.url();
        return server;
    }

    /** Launches Acilis and starts what its timer asks for, which is the main screen. */
    public static MainActivity launch() {
        Acilis acilis = Robolectric.buildActivity(Acilis.class).setup().get();
        Intent next = waitFor(() -> shadowOf(acilis).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Idles the main looper until the supplier gives a value, as a device's main thread runs. */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("nothing came in " + TIMEOUT_MS + " ms");
    }
}
