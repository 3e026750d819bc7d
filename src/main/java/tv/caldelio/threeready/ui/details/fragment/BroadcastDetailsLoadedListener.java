/*
 * Adapts a BroadcastDetailsFragment to the overview presenter's IDetailLoaded callback type by
 * keeping the fragment in a public final field.
 */
package tv.caldelio.threeready.ui.details.fragment;

import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;

public final class BroadcastDetailsLoadedListener implements FlavoredBaseDetailsOverviewPresenter.IDetailLoaded {
    public final BroadcastDetailsFragment fragment;

    public BroadcastDetailsLoadedListener(BroadcastDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
