/*
 * Reuses the movie stripe's layout, height and selector lookup but swaps its cards. The
 * constructor clears the A1 selector the parent registered and puts a single selector under A2. In
 * it, ContentItem items get the user-preferences portrait card, and Series, SeriesRecording, Pair
 * and ModuleItem items each get an EmptyPresenter.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed;

import android.content.Context;
import android.util.Pair;

import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.movie.MovieStripePresenter;
import tv.caldelio.threeready.ui.tv.presenter.vod.VodUserPreferencesPortraitCardPresenter;

/**
 * Presenter class for user preferences stripe module.
 *
 */
public class MixedUserPreferencesStripePresenter extends MovieStripePresenter {

    public MixedUserPreferencesStripePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);

        // Clearing runs after super, so a module configured as A1 finds no selector in this
        // presenter; only A2 modules are served.
        mVariantCardPresenterMap.clear();
        InterfacePresenterSelector presenterSelector = new InterfacePresenterSelector();
        presenterSelector.addClassPresenter(ContentItem.class, new VodUserPreferencesPortraitCardPresenter(this.context));
        // Each of these classes gets its own EmptyPresenter instance.
        presenterSelector.addClassPresenter(Series.class, new EmptyPresenter());
        presenterSelector.addClassPresenter(SeriesRecording.class, new EmptyPresenter());
        presenterSelector.addClassPresenter(Pair.class, new EmptyPresenter());
        presenterSelector.addClassPresenter(ModuleItem.class, new EmptyPresenter());

        mVariantCardPresenterMap.put(ModuleVariant.A2, presenterSelector);
    }
}
