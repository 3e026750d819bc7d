/*
 * Adapts a MovieDetailsFragment to the overview presenter's IDetailLoaded callback type by keeping
 * the fragment in a public final field.
 */
package tv.caldelio.threeready.ui.details.fragment;

import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;

public final class MovieDetailsLoadedListener implements FlavoredBaseDetailsOverviewPresenter.IDetailLoaded {
    public final MovieDetailsFragment fragment;

    public MovieDetailsLoadedListener(MovieDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
