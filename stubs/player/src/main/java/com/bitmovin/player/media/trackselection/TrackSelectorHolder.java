/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.media.trackselection;

import com.bitmovin.player.media.trackselection.selector.ParametersListener;

/** The parameters that bound the track selection, and who hears when they change. */
public class TrackSelectorHolder {
    private Parameters parameters = new Parameters(Integer.MAX_VALUE, Integer.MAX_VALUE, true);
    private ParametersListener parametersListener;

    public ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(parameters);
    }

    public void setParameters(ParametersBuilder builder) {
        parameters = builder.build();
        if (parametersListener != null) {
            parametersListener.onParametersChanged(parameters);
        }
    }

    public void setParametersListener(ParametersListener parametersListener) {
        this.parametersListener = parametersListener;
    }

    /** The largest video that fits the viewport is selected. */
    public static final class Parameters {
        public final int viewportWidth;
        public final int viewportHeight;
        public final boolean viewportOrientationMayChange;

        Parameters(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
            this.viewportWidth = viewportWidth;
            this.viewportHeight = viewportHeight;
            this.viewportOrientationMayChange = viewportOrientationMayChange;
        }
    }

    /** Builds parameters from the current ones. */
    public static final class ParametersBuilder {
        private int viewportWidth;
        private int viewportHeight;
        private boolean viewportOrientationMayChange;

        ParametersBuilder(Parameters parameters) {
            viewportWidth = parameters.viewportWidth;
            viewportHeight = parameters.viewportHeight;
            viewportOrientationMayChange = parameters.viewportOrientationMayChange;
        }

        public ParametersBuilder setViewportSize(int width, int height, boolean orientationMayChange) {
            viewportWidth = width;
            viewportHeight = height;
            viewportOrientationMayChange = orientationMayChange;
            return this;
        }

        Parameters build() {
            return new Parameters(viewportWidth, viewportHeight, viewportOrientationMayChange);
        }
    }
}
