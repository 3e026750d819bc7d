/*
 * Each constant here reads the platform's TvContract, so these nested classes load only where the
 * platform has those classes (PreviewPrograms and TYPE_PREVIEW from API 26). androidx's
 * TvContractCompat declares its own string and URI values, which load on older platforms too.
 */
package androidx.tvprovider.media.tv;

import android.media.tv.TvContract;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Stand-in for androidx.tvprovider's TvContractCompat (the androidx.tvprovider library is not
 * served here). Only the names the app reads; each hands on to the platform's
 * {@link TvContract}, which holds the same contract.
 */
public final class TvContractCompat {

    private TvContractCompat() {
    }

    public static final class Channels implements BaseColumns {
        public static final Uri CONTENT_URI = TvContract.Channels.CONTENT_URI;
        public static final String TYPE_PREVIEW = TvContract.Channels.TYPE_PREVIEW;
        public static final String COLUMN_TYPE = TvContract.Channels.COLUMN_TYPE;
        public static final String COLUMN_BROWSABLE = TvContract.Channels.COLUMN_BROWSABLE;
        public static final String COLUMN_PACKAGE_NAME = TvContract.Channels.COLUMN_PACKAGE_NAME;
        public static final String COLUMN_DISPLAY_NAME = TvContract.Channels.COLUMN_DISPLAY_NAME;
        public static final String COLUMN_APP_LINK_INTENT_URI = TvContract.Channels.COLUMN_APP_LINK_INTENT_URI;
        public static final String COLUMN_APP_LINK_ICON_URI = TvContract.Channels.COLUMN_APP_LINK_ICON_URI;
        public static final String COLUMN_APP_LINK_POSTER_ART_URI = TvContract.Channels.COLUMN_APP_LINK_POSTER_ART_URI;

        private Channels() {
        }
    }

    public static final class PreviewPrograms implements BaseColumns {
        public static final Uri CONTENT_URI = TvContract.PreviewPrograms.CONTENT_URI;
        public static final String COLUMN_CHANNEL_ID = TvContract.PreviewPrograms.COLUMN_CHANNEL_ID;
        public static final String COLUMN_PACKAGE_NAME = TvContract.PreviewPrograms.COLUMN_PACKAGE_NAME;
        public static final String COLUMN_TYPE = TvContract.PreviewPrograms.COLUMN_TYPE;
        public static final String COLUMN_BROWSABLE = TvContract.PreviewPrograms.COLUMN_BROWSABLE;
        public static final String COLUMN_TITLE = TvContract.PreviewPrograms.COLUMN_TITLE;
        public static final String COLUMN_SHORT_DESCRIPTION = TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION;
        public static final String COLUMN_POSTER_ART_URI = TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI;
        public static final String COLUMN_INTENT_URI = TvContract.PreviewPrograms.COLUMN_INTENT_URI;

        private PreviewPrograms() {
        }
    }
}
