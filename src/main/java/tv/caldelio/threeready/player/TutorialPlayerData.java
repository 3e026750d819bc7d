/*
 * Immutable, Serializable value holding a tutorial video url and its index. Equality and hash code
 * use both fields, so entries with the same url at different indexes are not equal.
 */
package tv.caldelio.threeready.player;

import java.io.Serializable;
import java.util.Objects;

/**
 * The tutorial video to play.
 */
public class TutorialPlayerData implements Serializable {

    private final String tutorialUrl;
    private final int index;

    public TutorialPlayerData(String tutorialUrl, int index) {
        this.tutorialUrl = tutorialUrl;
        this.index = index;
    }

    public String getTutorialUrl() {
        return tutorialUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TutorialPlayerData)) return false;
        TutorialPlayerData that = (TutorialPlayerData) o;
        // Objects.equals lets two instances with a null url compare equal when their indexes
        // match.
        return index == that.index && Objects.equals(tutorialUrl, that.tutorialUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tutorialUrl, index);
    }

    @Override
    public String toString() {
        return "TutorialPlayerData{url[" + tutorialUrl + "],index[" + index + "]}";
    }
}
