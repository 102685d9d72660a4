/*
 * The device's part for the start and the tests (a stand-in; Robolectric is the device here): it
 * runs the stand-in server and points the app at it, launches the app, creates MKService for the
 * app's binding and hands it its starts as the system would, and gives the device an MP3 decoder.
 */
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.prinovik.apple.radyotest.Acilis;
import com.prinovik.apple.radyotest.MainActivity;
import com.prinovik.apple.radyotest.helpers.Parametreler;
import com.prinovik.apple.radyotest.services.MKService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    private static final long TIMEOUT_MS = 10000;
    private static final String MP3_DECODER = "device.mp3.decoder";

    private Device() {
    }

    /** Starts the stand-in server on a free port and points Parametreler.ServisUrl at it. */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer();
        Parametreler.ServisUrl = server.url();
        return server;
    }

    /**
     * Creates MKService as the system does for the first client that binds to it, so that
     * MediaBrowserCompat connects to it.
     */
    public static MKService provideMediaService() {
        installMp3Decoder();
        Application app = RuntimeEnvironment.getApplication();
        MKService service = Robolectric.buildService(MKService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MKService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /**
     * The device's MP3 decoder, which Robolectric lacks: each MPEG audio frame (the stand-in's
     * streams send silent ones) becomes a frame's worth of silent 16-bit stereo samples.
     */
    private static void installMp3Decoder() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(MP3_DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build())
                .build());
        ShadowMediaCodec.addDecoder(MP3_DECODER, new ShadowMediaCodec.CodecConfig(4096, 1152 * 4,
                (in, out) -> {
                    // Every input buffer is consumed whole and yields 4608 bytes (1152 samples of
                    // 16-bit stereo) of silence whatever it holds, where a real decoder would
                    // decode the frame.
                    in.position(in.limit());
                    out.put(new byte[1152 * 4]);
                }));
        // ExoPlayer keeps the decoders it found; a player left over from an earlier test may have
        // looked while Robolectric had reset the list.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    /** Hands the starts asked of MKService (media buttons among them) to its onStartCommand. */
    public static void deliverStarts(MKService service) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            if (start.getComponent().getClassName().equals(MKService.class.getName())) {
                // Every start gets flags 0 and startId 1, while the system gives each start a new,
                // increasing startId.
                service.onStartCommand(start, 0, 1);
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Launches Acilis and starts what its timer asks for, which is the main screen. */
    public static MainActivity launch() {
        Acilis acilis = Robolectric.buildActivity(Acilis.class).setup().get();
        Intent next = waitFor(() -> shadowOf(acilis).getNextStartedActivity());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Runs the main looper and the device's clock until the supplier gives a value, as a device's
     * main thread runs.
     */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
