/*
 * Value object pairing a play option type with the VOD item, variant and audio profile to play.
 * Equality and hashing cover all four values, and the item also serves as the generic content
 * item.
 */
package tv.caldelio.threeready.api.vod.model;

import java.util.Objects;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;

public class VodPlayOption extends PlayOption {
    private final VodItem vod;
    private final VodVariant vodVariant;
    private final AudioProfile audioProfile;

    public VodPlayOption(Type type, VodItem vod, VodVariant vodVariant, AudioProfile audioProfile) {
        super(type);
        this.vod = vod;
        this.vodVariant = vodVariant;
        this.audioProfile = audioProfile;
    }

    public VodItem getVod() {
        return vod;
    }

    public VodVariant getVodVariant() {
        return vodVariant;
    }

    public AudioProfile getAudioProfile() {
        return audioProfile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance is never equal to a VodPlayOption, even
        // when its fields match.
        if (o == null || VodPlayOption.class != o.getClass()) return false;
        VodPlayOption that = (VodPlayOption) o;
        return Objects.equals(getType(), that.getType()) &&
                Objects.equals(vod, that.vod) &&
                Objects.equals(vodVariant, that.vodVariant) &&
                Objects.equals(audioProfile, that.audioProfile);
    }

    @Override
    public int hashCode() {
        // Hashes the same four values that equals compares, so equal options always produce equal
        // hashes.
        return Objects.hash(getType(), vod, vodVariant, audioProfile);
    }

    @Override
    public ContentItem getContentItem() {
        return vod;
    }
}
