package tv.caldelio.threeready.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.InteractiveModularPageView;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * Creates the modular page view of a page and puts it into the page container, in place of the
 * page shown before. Keeps the created view so its module data source subscriptions can be
 * cancelled when the page goes away.
 */
public class ModularPageViewCreator {

    private final Context context;
    private final ViewGroup pageContainer;

    private ModularPageView modularPageView;

    private ModularPageViewCreator(Builder builder) {
        this.context = builder.context;
        this.pageContainer = builder.pageContainer;
    }

    /**
     * Inflate a new modular page view and make it the only page in the container.
     */
    public ModularPageView createView() {
        modularPageView = (ModularPageView) LayoutInflater.from(context)
                .inflate(R.layout.modular_page, pageContainer, false);

        if (pageContainer instanceof InteractiveModularPageView) {
            InteractiveModularPageView interactivePageView = (InteractiveModularPageView) pageContainer;
            interactivePageView.removeAllModularViews();
            interactivePageView.addModularView(modularPageView);
        } else {
            pageContainer.removeAllViews();
            pageContainer.addView(modularPageView);
        }

        return modularPageView;
    }

    /**
     * Cancel the module data source subscriptions of the created page.
     */
    public void unsubscribeDataSourceObservers() {
        if (modularPageView != null) {
            modularPageView.unSubscribeObservers();
        }
    }

    public static class Builder {
        private Context context;
        private ViewGroup pageContainer;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPageContainer(ViewGroup pageContainer) {
            this.pageContainer = pageContainer;
            return this;
        }

        public ModularPageViewCreator build() {
            return new ModularPageViewCreator(this);
        }
    }
}
