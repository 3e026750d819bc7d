/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player;

import android.net.Uri;

import com.bitmovin.player.config.quality.AudioQuality;
import com.bitmovin.player.config.track.AudioTrack;
import com.bitmovin.player.config.track.SubtitleTrack;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads what the renderer needs from a source: it loads the manifest (DASH or HLS; for HLS also
 * the first variant's media playlist) and takes from it whether the stream is live, its duration
 * or time-shift window, and its audio and subtitle tracks. A progressive file is only checked to
 * be audio or video. Failures come as the exceptions a player reports: an HTTP failure, a manifest
 * that cannot be parsed, or data in no known format.
 */
final class ManifestReader {
    /**
     * Only days, hours, minutes and seconds are matched, so a DASH duration that has years or
     * months fails to match and seconds() gives 0 for it. ExoPlayer's xs:duration parsing accepts
     * years and months as well.
     */
    private static final Pattern ISO_DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:([\\d.]+)S)?)?");
    private static final Pattern HLS_ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");
    private static final Pattern HLS_EXTINF = Pattern.compile("#EXTINF:([\\d.]+)");

    /** What the renderer knows of a loaded source. */
    static final class Media {
        boolean live;
        /** Seconds; 0 when unknown. */
        double duration;
        /** Seconds of the time-shift window of a live stream. */
        double window;
        final List<AudioTrack> audioTracks = new ArrayList<>();
        final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
        final Map<String, AudioQuality> audioQualities = new HashMap<>();
    }

    private ManifestReader() {
    }

    static Media read(String url, boolean progressive) throws IOException {
        String[] contentType = new String[1];
        byte[] data = fetch(url, contentType);
        String text = new String(data, 0, Math.min(data.length, 1 << 20), StandardCharsets.UTF_8)
                .replace("\uFEFF", "").trim();
        if (text.startsWith("#EXTM3U")) {
            return hls(url, text);
        } else if (text.contains("<MPD")) {
            return dash(data);
        } else if (progressive && contentType[0] != null
                && (contentType[0].startsWith("video/") || contentType[0].startsWith("audio/"))) {
            // A progressive source is accepted on its Content-Type header alone. ExoPlayer instead
            // sniffs the file's bytes with its extractors and throws
            // UnrecognizedInputFormatException only when none of them recognises the data.
            return new Media();
        }
        throw new UnrecognizedInputFormatException("No reader recognises the data of " + url, Uri.parse(url));
    }

    private static byte[] fetch(String url, String[] contentType) throws IOException {
        URLConnection connection;
        try {
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).getResponseCode();
            }
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException("Unable to connect to " + url, e);
        }
        if (connection instanceof HttpURLConnection) {
            HttpURLConnection http = (HttpURLConnection) connection;
            if (http.getResponseCode() < 200 || http.getResponseCode() > 299) {
                String message = http.getResponseMessage();
                http.disconnect();
                throw new HttpDataSource.InvalidResponseCodeException(http.getResponseCode(), message);
            }
        }
        contentType[0] = connection.getContentType();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reading stops once 1 MiB or more is buffered, so a longer manifest is cut off here,
            // whereas ExoPlayer reads a manifest to its end.
            for (int n; (n = in.read(buffer)) > 0 && out.size() < (1 << 20); ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException("Unable to read " + url, e);
        }
    }

    private static Media dash(byte[] data) throws ParserException {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            throw new ParserException(e);
        }
        Element mpd = document.getDocumentElement();
        Media media = new Media();
        media.live = "dynamic".equals(mpd.getAttribute("type"));
        media.duration = media.live ? 0 : seconds(mpd.getAttribute("mediaPresentationDuration"));
        media.window = media.live ? seconds(mpd.getAttribute("timeShiftBufferDepth")) : 0;
        NodeList sets = document.getElementsByTagName("AdaptationSet");
        for (int i = 0; i < sets.getLength(); i++) {
            Element set = (Element) sets.item(i);
            Element representation = first(set, "Representation");
            String mimeType = attribute(set, representation, "mimeType");
            String codecs = attribute(set, representation, "codecs");
            String contentType = set.getAttribute("contentType");
            String language = set.getAttribute("lang").isEmpty() ? null : set.getAttribute("lang");
            Element labelElement = first(set, "Label");
            String label = labelElement != null ? labelElement.getTextContent().trim() : language;
            if ("audio".equals(contentType) || mimeType.startsWith("audio/")) {
                String id = set.getAttribute("id").isEmpty() ? "audio-" + i : set.getAttribute("id");
                addAudio(media, id, label, language, codecs,
                        representation != null ? integer(representation.getAttribute("bandwidth")) : 0, false);
            } else if ("text".equals(contentType) || mimeType.startsWith("text/") || mimeType.contains("ttml")
                    || codecs.startsWith("stpp") || codecs.startsWith("wvtt")) {
                String id = set.getAttribute("id").isEmpty() ? "subtitles-" + i : set.getAttribute("id");
                media.subtitleTracks.add(new SubtitleTrack(null, label, id, false, language));
            }
        }
        return media;
    }

    private static Media hls(String url, String text) throws IOException {
        String[] lines = text.split("\\r?\\n");
        Media media = new Media();
        String variant = null;
        String audioCodec = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("#EXT-X-MEDIA:")) {
                Map<String, String> attributes = attributes(line);
                String language = attributes.get("LANGUAGE");
                String name = attributes.get("NAME");
                boolean isDefault = "YES".equals(attributes.get("DEFAULT"));
                if ("AUDIO".equals(attributes.get("TYPE"))) {
                    String id = name != null ? name : "audio-" + media.audioTracks.size();
                    addAudio(media, id, name, language, null, 0, isDefault);
                } else if ("SUBTITLES".equals(attributes.get("TYPE"))) {
                    String id = name != null ? name : "subtitles-" + media.subtitleTracks.size();
                    media.subtitleTracks.add(new SubtitleTrack(attributes.get("URI"), name, id, isDefault, language));
                }
            } else if (line.startsWith("#EXT-X-STREAM-INF:") && variant == null) {
                String codecs = attributes(line).get("CODECS");
                for (String codec : codecs != null ? codecs.split(",") : new String[0]) {
                    if (codec.startsWith("mp4a") || codec.startsWith("ac-3") || codec.startsWith("ec-3")) {
                        audioCodec = codec.trim();
                    }
                }
                for (int j = i + 1; j < lines.length && variant == null; j++) {
                    if (!lines[j].trim().isEmpty() && !lines[j].startsWith("#")) {
                        variant = URI.create(url).resolve(lines[j].trim()).toString();
                    }
                }
            }
        }
        for (AudioTrack track : media.audioTracks) {
            media.audioQualities.put(track.getId(), new AudioQuality(track.getId(), track.getLabel(), 0, audioCodec));
        }
        String playlist = text;
        if (variant != null) {
            playlist = new String(fetch(variant, new String[1]), StandardCharsets.UTF_8);
        }
        double total = 0;
        Matcher extinf = HLS_EXTINF.matcher(playlist);
        while (extinf.find()) {
            total += Double.parseDouble(extinf.group(1));
        }
        media.live = !playlist.contains("#EXT-X-ENDLIST") && !playlist.contains("#EXT-X-PLAYLIST-TYPE:VOD");
        media.duration = media.live ? 0 : total;
        media.window = media.live ? total : 0;
        return media;
    }

    private static void addAudio(Media media, String id, String label, String language, String codecs, int bitrate,
            boolean isDefault) {
        media.audioTracks.add(new AudioTrack(null, label, id, isDefault, language));
        media.audioQualities.put(id, new AudioQuality(id, label, bitrate, codecs == null || codecs.isEmpty() ? null : codecs));
    }

    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new LinkedHashMap<>();
        Matcher matcher = HLS_ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2).replace("\"", ""));
        }
        return attributes;
    }

    private static Element first(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }

    /** The attribute of the adaptation set, else of its first representation, else "". */
    private static String attribute(Element set, Element representation, String name) {
        if (!set.getAttribute(name).isEmpty() || representation == null) {
            return set.getAttribute(name);
        }
        return representation.getAttribute(name);
    }

    private static int integer(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An ISO 8601 duration (days to seconds) in seconds; 0 when absent or malformed. */
    private static double seconds(String duration) {
        Matcher m = ISO_DURATION.matcher(duration);
        if (duration.isEmpty() || !m.matches()) {
            return 0;
        }
        return (m.group(1) != null ? Long.parseLong(m.group(1)) * 86400 : 0)
                + (m.group(2) != null ? Long.parseLong(m.group(2)) * 3600 : 0)
                + (m.group(3) != null ? Long.parseLong(m.group(3)) * 60 : 0)
                + (m.group(4) != null ? Double.parseDouble(m.group(4)) : 0);
    }
}
