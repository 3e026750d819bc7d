/*
 * Detail page for a single content item, using the same lifecycle as the series page. The first
 * onCreateView builds the view and loads the item, either by dataId or from an object already set.
 * A reused view only re-checks the parental block. addUIData puts the item at adapter position 0,
 * registering the subclass overview presenter on the first fill. A rating listener, active between
 * onCreateView and onDestroyView, pops the page once the item is blocked.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.fragment.BaseDetailFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;

/**
 * Generic model detail page.
 */
public abstract class BaseSingleDetailFragment<TItem extends ContentItem, TOverviewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder> extends BaseDetailFragment<TOverviewHolder> {

    protected String dataId;
    protected TItem data;

    /**
     * On a rating change, a now-blocked item clears all dialogs and pops this page from the back
     * stack.
     */
    private ParentalControlManager.IParentalControlListener parentalControlListener = rating -> {
        if (parentalControlManager.blockContent(data)) {
            navigator.clearAllDialogs();
            getActivity().getFragmentManager().popBackStack();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            createView(inflater, container);
            // Without a preloaded item, details are fetched by dataId.
            if (data == null) {
                loadDataDetails(dataId);
            } else {
                loadDataDetails(data);
            }
        } else if (parentalControlManager.blockContent(data)) {
            getActivity().getFragmentManager().popBackStack();
        }

        parentalControlManager.addListener(parentalControlListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        parentalControlManager.removeListener(parentalControlListener);
    }

    protected abstract void loadDataDetails(String dataId);

    protected abstract void loadDataDetails(TItem programData);

    protected abstract void addExtraPresenter(InterfacePresenterSelector adapter);

    /**
     * Returns silently while the page view or adapter is missing. The first call registers the
     * presenter before adding the item; later calls replace row 0.
     */
    protected void addUIData(TItem programData) {
        if (modularPageView == null || modularPageView.getOwnAdapter() == null) {
            return;
        }

        if (modularPageView.getOwnAdapter().size() == 0) {
            addExtraPresenter(modularPageView.getClassPresenterSelector());
            modularPageView.getOwnAdapter().add(0, programData);
        } else {
            modularPageView.getOwnAdapter().replace(0, programData);
        }
    }
}
