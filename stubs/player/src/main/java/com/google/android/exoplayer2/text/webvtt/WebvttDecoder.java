/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.text.webvtt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Decodes a WebVTT file into its cues (times and payload text). */
public final class WebvttDecoder {
    private static final Pattern TIMING = Pattern.compile(
            "((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})\\s+-->\\s+((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})");

    /** A decoded cue. */
    public static final class WebvttCue {
        public final long startTimeUs;
        public final long endTimeUs;
        public final String text;

        WebvttCue(long startTimeUs, long endTimeUs, String text) {
            this.startTimeUs = startTimeUs;
            this.endTimeUs = endTimeUs;
            this.text = text;
        }
    }

    /**
     * Unlike ExoPlayer's decoder, which rejects a file whose header line is not WEBVTT and parses
     * cue settings and markup, this stub skips the header check, ignores any settings after the
     * timing and keeps payload lines as raw text.
     */
    public List<WebvttCue> decode(byte[] data) {
        List<WebvttCue> cues = new ArrayList<>();
        String[] lines = new String(data, StandardCharsets.UTF_8).split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            Matcher m = TIMING.matcher(lines[i]);
            if (!m.find()) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            while (i + 1 < lines.length && !lines[i + 1].trim().isEmpty()) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(lines[++i]);
            }
            cues.add(new WebvttCue(parseTimeUs(m.group(1)), parseTimeUs(m.group(2)), text.toString()));
        }
        return cues;
    }

    private static long parseTimeUs(String time) {
        String[] parts = time.split(":");
        long us = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            us = us * 60 + Long.parseLong(parts[i]);
        }
        String[] secs = parts[parts.length - 1].split("\\.");
        us = (us * 60 + Long.parseLong(secs[0])) * 1_000_000L;
        return us + Long.parseLong(secs[1]) * 1000L;
    }
}
