package tv.caldelio.threeready.api.vod;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;

/**
 * Turns the variants of a VOD the user can watch into the options it can be played with.
 */
public class VodPlayOptionFactory implements Component {

    /**
     * Get a list of playback options which can be used to play the VOD.
     * Each watchable variant gives one option per audio profile (one without a profile if it has
     * none). Variants that are rented or purchased give RENTED options, the others (subscribed or
     * free) INCLUDED ones. The INCLUDED options come first.
     *
     * @param vod The VOD for which to get the play options.
     * @return List of playback options sorted in order of preference.
     */
    public List<VodPlayOption> generatePlayOptions(VodItem vod) {
        List<VodPlayOption> included = new ArrayList<>();
        List<VodPlayOption> rented = new ArrayList<>();
        for (VodVariant variant : vod.getVariants()) {
            if (!variant.canWatch()) {
                continue;
            }

            boolean isRented = variant.isRented() || variant.isPurchased();
            List<VodPlayOption> options = isRented ? rented : included;
            PlayOption.Type type = isRented ? PlayOption.Type.RENTED : PlayOption.Type.INCLUDED;
            List<AudioProfile> audioProfiles = variant.getAudioProfiles();
            if (audioProfiles == null || audioProfiles.isEmpty()) {
                options.add(new VodPlayOption(type, vod, variant, null));
                continue;
            }
            for (AudioProfile audioProfile : audioProfiles) {
                options.add(new VodPlayOption(type, vod, variant, audioProfile));
            }
        }

        List<VodPlayOption> playOptions = new ArrayList<>(included);
        playOptions.addAll(rented);
        return playOptions;
    }
}
