/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.audio;

/** Audio output of a renderer; here only its failures. */
public interface AudioSink {

    /** The audio track could not be configured. */
    class ConfigurationException extends Exception {
        public ConfigurationException(String message) {
            super(message);
        }
    }

    /** The audio track could not be initialized. */
    class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    /** Writing to the audio track failed. */
    class WriteException extends Exception {
        public WriteException(String message) {
            super(message);
        }
    }
}
