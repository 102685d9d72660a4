/*
 * Stand-in for the ICY extension's IcyHttpDataSourceFactory (package saschpe.exoplayer2.ext.icy),
 * which no registry serves: makes IcyHttpDataSource instances on one OkHttpClient.
 */
package saschpe.exoplayer2.ext.icy;

import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.OkHttpClient;

/**
 * Builder collects an OkHttpClient, a user agent and the header and metadata listeners; each
 * createDataSource call builds a new IcyHttpDataSource from those four values, unset ones left
 * null.
 */
public final class IcyHttpDataSourceFactory implements DataSource.Factory {
    private final OkHttpClient client;
    private final String userAgent;
    private final IcyHttpDataSource.IcyHeadersListener headersListener;
    private final IcyHttpDataSource.IcyMetadataListener metadataListener;

    private IcyHttpDataSourceFactory(Builder builder) {
        client = builder.client;
        userAgent = builder.userAgent;
        headersListener = builder.headersListener;
        metadataListener = builder.metadataListener;
    }

    @Override
    public DataSource createDataSource() {
        return new IcyHttpDataSource(client, userAgent, headersListener, metadataListener);
    }

    public static final class Builder {
        private final OkHttpClient client;
        private String userAgent;
        private IcyHttpDataSource.IcyHeadersListener headersListener;
        private IcyHttpDataSource.IcyMetadataListener metadataListener;

        public Builder(OkHttpClient client) {
            this.client = client;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setIcyHeadersListener(IcyHttpDataSource.IcyHeadersListener listener) {
            headersListener = listener;
            return this;
        }

        public Builder setIcyMetadataChangeListener(IcyHttpDataSource.IcyMetadataListener listener) {
            metadataListener = listener;
            return this;
        }

        public IcyHttpDataSourceFactory build() {
            return new IcyHttpDataSourceFactory(this);
        }
    }
}
