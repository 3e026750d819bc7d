package tv.caldelio.threeready.api.generic.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import androidx.tvprovider.media.tv.PreviewProgram;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * A wrapper class for Android TvContract {@link PreviewProgram} to provide asset like functionality for it.
 * The singular instance of this class represents a Android TvContract preview program record.
 *
 */
public class PreviewProgramItem implements BaseContentItem {
    private final PreviewProgram asset;

    public PreviewProgramItem(PreviewProgram asset) {
        this.asset = asset;
    }

    /**
     * Suppresses lint's RestrictedApi check on the PreviewProgram getters used throughout this
     * class.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public String getId() {
        // The provider's numeric row id turned into a string.
        return String.valueOf(asset.getId());
    }

    @SuppressLint("RestrictedApi")
    @Override
    public String getTitle() {
        return asset.getTitle();
    }

    @Override
    public ParentalRating getParentalRating() {
        // Preview programs carry no rating or series data here, so fixed neutral values are
        // returned.
        return ParentalRating.Undefined;
    }

    @Override
    public String getSeriesId() {
        return "";
    }

    @Override
    public ContentValues toContentValues(long watchlist) {
        // The watchlist argument is ignored; the provider record is returned as-is.
        return asset.toContentValues();
    }

    @Override
    public List<String> getParentalRatingLabel() {
        return Collections.emptyList();
    }

    /**
     * @return the package name for this program.
     */
    @SuppressLint("RestrictedApi")
    public String getPackageName() {
        return asset.getPackageName();
    }

    /**
     * @return The intent to start an activity.
     */
    @SuppressLint("RestrictedApi")
    public Intent getIntent() throws URISyntaxException {
        // Propagates URISyntaxException when the stored intent URI cannot be parsed.
        return asset.getIntent();
    }

    @SuppressLint("RestrictedApi")
    public Uri getIntentUri() {
        return asset.getIntentUri();
    }

    /**
     * @return The URI where the program's poster art can be found, or null.
     */
    @SuppressLint("RestrictedApi")
    public String getImageUrl() {
        // Returns null, not "", when no poster is set, unlike the getImageUrl(Alignment) methods.
        return asset.getPosterArtUri() == null ? null : asset.getPosterArtUri().toString();
    }

    @Override
    public int hashCode() {
        // Equality and hash both delegate to the wrapped PreviewProgram.
        return Objects.hashCode(asset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PreviewProgramItem)) {
            return false;
        }

        PreviewProgramItem other = (PreviewProgramItem) obj;
        return asset.equals(other.asset);
    }

    @Override
    public String toString() {
        return asset.toString();
    }
}
