/*
 * Gson model of one playback URL entry: the stream URL, an adaptive-bitrate flag, and format and
 * purpose enums whose constants are matched to JSON strings through SerializedName.
 */
package tv.caldelio.threeready.data.claro.vod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for the claro playback url object.
 */
public class ClaroPlaybackUrl implements Serializable {

    @SerializedName("adaptive_bit_rate")
    private boolean mAdaptiveBitRate;

    @SerializedName("format")
    private Format mFormat;

    @SerializedName("type")
    private Type mType;
    public enum Type{
        @SerializedName("movie")
        MOVIE,

        @SerializedName("trailer")
        TRAILER
    }

    @SerializedName("url")
    private String mUrl;

    public enum Format{
        @SerializedName("mp4")
        MP4,

        /**
         * "m3u8" and "hls" map to separate constants, so code comparing formats must check both
         * when looking for HLS streams.
         */
        @SerializedName("m3u8")
        M3U8, //HLS

        @SerializedName("hls")
        HLS
    }
}
