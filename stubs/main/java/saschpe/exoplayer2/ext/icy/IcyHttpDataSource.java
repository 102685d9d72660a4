/*
 * Stand-in for the ICY extension's IcyHttpDataSource (package saschpe.exoplayer2.ext.icy), which no
 * registry serves. An HTTP data source on the given OkHttpClient: it asks for ICY metadata
 * (Icy-MetaData: 1), reports the icy headers, takes the metadata block out of the audio every
 * icy-metaint bytes and reports each block's StreamTitle. Listeners are called on the thread that
 * reads the stream.
 */
package saschpe.exoplayer2.ext.icy;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class IcyHttpDataSource extends BaseDataSource {

    public interface IcyHeadersListener {
        void onIcyHeaders(IcyHeaders icyHeaders);
    }

    public interface IcyMetadataListener {
        void onIcyMetaData(IcyMetadata icyMetadata);
    }

    /** The stream's icy-name and icy-metaint headers (metaInt 0 when the stream sends none). */
    public static final class IcyHeaders {
        public final String name;
        public final int metaInt;

        IcyHeaders(String name, int metaInt) {
            this.name = name;
            this.metaInt = metaInt;
        }
    }

    public static final class IcyMetadata {
        private final String streamTitle;

        IcyMetadata(String streamTitle) {
            this.streamTitle = streamTitle;
        }

        public String getStreamTitle() {
            return streamTitle;
        }
    }

    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    private final OkHttpClient client;
    private final String userAgent;
    private final IcyHeadersListener headersListener;
    private final IcyMetadataListener metadataListener;
    private DataSpec dataSpec;
    private Response response;
    private BufferedSource source;
    private int metaInt;
    private int bytesUntilMetadata;

    IcyHttpDataSource(OkHttpClient client, String userAgent, IcyHeadersListener headersListener,
                      IcyMetadataListener metadataListener) {
        super(true);
        this.client = client;
        this.userAgent = userAgent;
        this.headersListener = headersListener;
        this.metadataListener = metadataListener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        // The request carries no Range header, so dataSpec.position and dataSpec.length are
        // ignored and every open reads from the start, whereas ExoPlayer's OkHttp data source asks
        // for that range.
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString())
                .header("Icy-MetaData", "1");
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        Response opened = client.newCall(request.build()).execute();
        // A failed status gives a plain IOException here, where ExoPlayer's HTTP data sources
        // throw HttpDataSource.InvalidResponseCodeException.
        if (!opened.isSuccessful()) {
            opened.close();
            throw new IOException("HTTP " + opened.code() + " for " + dataSpec.uri);
        }
        response = opened;
        String metaIntHeader = response.header("icy-metaint");
        metaInt = metaIntHeader == null ? 0 : Integer.parseInt(metaIntHeader.trim());
        bytesUntilMetadata = metaInt;
        if (headersListener != null) {
            headersListener.onIcyHeaders(new IcyHeaders(response.header("icy-name"), metaInt));
        }
        source = response.body().source();
        transferStarted(dataSpec);
        return C.LENGTH_UNSET;
    }

    /** Returns audio bytes only; the metadata blocks between them are read and reported here. */
    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (metaInt > 0 && bytesUntilMetadata == 0) {
            if (source.exhausted()) {
                return C.RESULT_END_OF_INPUT;
            }
            readMetadata(source.readUtf8((source.readByte() & 0xff) * 16L));
            bytesUntilMetadata = metaInt;
        }
        int read = source.read(buffer, offset,
                metaInt > 0 ? Math.min(readLength, bytesUntilMetadata) : readLength);
        if (read == -1) {
            return C.RESULT_END_OF_INPUT;
        }
        bytesUntilMetadata -= read;
        bytesTransferred(read);
        return read;
    }

    private void readMetadata(String block) {
        Matcher matcher = STREAM_TITLE.matcher(block);
        if (matcher.find() && metadataListener != null) {
            metadataListener.onIcyMetaData(new IcyMetadata(matcher.group(1)));
        }
    }

    @Override
    public Uri getUri() {
        return response == null ? null : dataSpec.uri;
    }

    // getResponseHeaders stays empty, so ExoPlayer does not strip the metadata a second time.

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
            source = null;
            transferEnded();
        }
    }
}
