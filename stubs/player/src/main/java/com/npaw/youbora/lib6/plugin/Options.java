/*
 * Stand-in for the Youbora (NPAW) analytics plugin, lib6, which no registry here serves. It holds
 * only the members the player wrapper uses and keeps what it is told in memory (nothing is sent).
 */
package com.npaw.youbora.lib6.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

/** The account and the content, device and app facts reported with each view. */
public class Options {
    /**
     * Each setter stores its value in this map under a fixed key, and this stub offers no way to
     * read any of them back, unlike the library's Options, whose values can be read through
     * getters such as getAccountCode.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void put(String key, Object value) {
        values.put(key, value);
    }

    public void setAccountCode(String accountCode) { put("accountCode", accountCode); }
    public void setEnabled(boolean enabled) { put("enabled", enabled); }
    public void setUsername(String username) { put("username", username); }
    public void setAppName(String appName) { put("app.name", appName); }
    public void setAppReleaseVersion(String version) { put("app.releaseVersion", version); }
    public void setDeviceType(String deviceType) { put("device.type", deviceType); }
    public void setProgram(String program) { put("content.program", program); }
    public void setContentId(String id) { put("content.id", id); }
    public void setContentTitle(String title) { put("content.title", title); }
    public void setContentChannel(String channel) { put("content.channel", channel); }
    public void setContentResource(String resource) { put("content.resource", resource); }
    public void setContentType(String type) { put("content.type", type); }
    public void setContentGenre(String genre) { put("content.genre", genre); }
    public void setContentSeason(String season) { put("content.season", season); }
    public void setContentEpisodeTitle(String title) { put("content.episodeTitle", title); }
    public void setContentGracenoteId(String id) { put("content.gracenoteId", id); }
    public void setContentPackage(String contentPackage) { put("content.package", contentPackage); }
    public void setContentLanguage(String language) { put("content.language", language); }
    public void setContentSubtitles(String subtitles) { put("content.subtitles", subtitles); }
    public void setContentEncodingAudioCodec(String codec) { put("content.encoding.audioCodec", codec); }
    public void setContentCustomDimension1(String value) { put("content.customDimension.1", value); }
    public void setContentCustomDimension2(String value) { put("content.customDimension.2", value); }
    public void setContentCustomDimension3(String value) { put("content.customDimension.3", value); }
    public void setContentCustomDimension4(String value) { put("content.customDimension.4", value); }
    public void setContentCustomDimension5(String value) { put("content.customDimension.5", value); }
    public void setContentCustomDimension6(String value) { put("content.customDimension.6", value); }
    public void setContentCustomDimension7(String value) { put("content.customDimension.7", value); }
    public void setContentCustomDimension8(String value) { put("content.customDimension.8", value); }
    public void setContentCustomDimension9(String value) { put("content.customDimension.9", value); }
    public void setContentCustomDimension10(String value) { put("content.customDimension.10", value); }
}
