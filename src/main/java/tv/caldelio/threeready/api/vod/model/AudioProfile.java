package tv.caldelio.threeready.api.vod.model;

import java.io.Serializable;

/**
 * An audio track in which a VOD variant is offered.
 */
public interface AudioProfile extends Serializable {

    /**
     * @return The language of the audio track.
     */
    String getLanguage();
}
