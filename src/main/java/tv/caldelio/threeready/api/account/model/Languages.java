/*
 * Preferred audio and subtitle language pair carried by a UserInfo.
 */
package tv.caldelio.threeready.api.account.model;

public interface Languages {

    String getAudioLanguage();

    String getSubtitleLanguage();
}
