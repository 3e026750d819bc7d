/*
 * Gson-mapped recommendation tile describing one movie image with its size, title, link and
 * description; equality and hashing compare all seven fields, so two tiles match only when every
 * value agrees.
 */
package tv.caldelio.threeready.api.netflix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * Holds recommendation tile object
 *
 */
public class RecTile {
    @SerializedName("movieId")
    private String mMovieId;

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("deepLink")
    private String mDeepLink;

    @SerializedName("description")
    private String mDescription;

    public String getUrl() {
        return mUrl;
    }

    public String getMovieId() {
        // Unlike the other getters, a missing movie id comes back as an empty string instead of
        // null.
        return mMovieId == null ? "" : mMovieId;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    @Override
    public String toString() {
        return RecTile.class.getSimpleName() + "{" +
                "movieId[" + mMovieId +
                "],url[" + mUrl +
                "],width[" + mWidth +
                "],height[" + mHeight +
                "],title[" + mTitle +
                "],deepLink[" + mDeepLink +
                "],description[" + mDescription + "]}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj == null || obj.getClass() != RecTile.class) {
            return false;
        } else {
            RecTile objTile = (RecTile) obj;

            // TextUtils.equals treats two nulls as equal, so tiles with the same missing fields
            // still match.
            return TextUtils.equals(mMovieId, objTile.mMovieId) &&
                    TextUtils.equals(mUrl, objTile.mUrl) &&
                    TextUtils.equals(mTitle, objTile.mTitle) &&
                    TextUtils.equals(mDescription, objTile.mDescription) &&
                    TextUtils.equals(mDeepLink, objTile.mDeepLink) &&
                    mWidth == objTile.mWidth && mHeight == objTile.mHeight;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, with width and height boxed into the array, so
        // equal tiles hash alike.
        return Arrays.hashCode(new Object[] {
                mMovieId, mUrl, mTitle, mDescription, mDeepLink, mWidth, mHeight});
    }
}
