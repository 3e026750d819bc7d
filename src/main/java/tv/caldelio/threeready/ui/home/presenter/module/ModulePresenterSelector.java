/*
 * Maps each home module config to the presenter that draws it. Presenters are keyed by module type
 * and variant in one of two tables, and the module's variety chooses the table. The constructor
 * builds every presenter once with the shared Context and DataSourceLoader and registers it. Some
 * instances serve several keys, and the same type and variant can appear in both tables with a
 * different presenter in each. getPresenter accepts either ModuleData or a bare ModuleConfig and
 * returns null when nothing matches. getPresenters reports the contents of both tables.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import static tv.caldelio.threeready.api.config.model.module.ModuleType.ANDROID_CHANNELS;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.APPS;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.CONTENT_CATEGORY;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.CONTENT_WORLD;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.EDITORIAL;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.GALLERY;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.MIXED;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.MULTIPLE_ASSETS;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.NETFLIX;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.PERSON;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.PORTRAIT;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.SINGLE;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.SYSTEM_NOTIFICATIONS;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.TV_CHANNEL;
import static tv.caldelio.threeready.api.config.model.module.ModuleType.TV_NOW_NEXT;
import static tv.caldelio.threeready.api.config.model.module.ModuleVariant.A1;
import static tv.caldelio.threeready.api.config.model.module.ModuleVariant.A2;
import static tv.caldelio.threeready.api.config.model.module.ModuleVariant.A3;
import static tv.caldelio.threeready.api.config.model.module.ModuleVariant.D1;
import static tv.caldelio.threeready.api.config.model.module.ModuleVariant.TOP10;
import static tv.caldelio.threeready.api.config.model.module.ModuleVariety.COLLECTION;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.PresenterSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.details.presenter.PersonStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.channel.TvChannelACollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.mixed.MixedA1CollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.nownext.NowNextACollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.portrait.MoviePortraitCollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.collection.provider.ProviderA1CollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.AndroidTvChannelStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.app.AppACollectionModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.app.AppStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.channel.TvChannelStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.editorial.EditorialA1StripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery.NavigationGalleryStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed.MixedBingeStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed.MixedNowNextStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed.MixedStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.mixed.MixedUserPreferencesStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.movie.MovieStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.netflix.NetflixStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.notification.NotificationStripePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.stripe.top10.PortraitNumberedStripePresenter;
import tv.caldelio.threeready.ui.world.presenter.module.ContentWorldModulePresenter;

/**
 * Presenter selector used for the home modules.
 *
 */
public class ModulePresenterSelector extends PresenterSelector {

    // Stripe and Collection module presenters
    private final Map<Pair<ModuleType, ModuleVariant>, BaseModulePresenter> stripeModulePresenterMap = new HashMap<>();
    /**
     * Keyed the same way as the stripe map and used when the variety is COLLECTION or missing.
     * android.util.Pair compares both members with equals, so a newly created Pair finds the
     * stored entry.
     */
    private final Map<Pair<ModuleType, ModuleVariant>, BaseModulePresenter> collectionModulePresenterMap = new HashMap<>();

    public ModulePresenterSelector(Context context, DataSourceLoader dataSourceLoader) {
        // Gallery stripe module presenters.
        NavigationGalleryStripePresenter navigationGalleryStripePresenter = new NavigationGalleryStripePresenter(context, dataSourceLoader);
        // The same instance is registered for three module types, so all three are drawn by one
        // presenter.
        stripeModulePresenterMap.put(Pair.create(MULTIPLE_ASSETS, A1), navigationGalleryStripePresenter);
        stripeModulePresenterMap.put(Pair.create(SINGLE, A1), navigationGalleryStripePresenter);
        stripeModulePresenterMap.put(Pair.create(GALLERY, A1), navigationGalleryStripePresenter);

        // Stripe module presenters.
        TvChannelStripePresenter tvChannelStripePresenter = new TvChannelStripePresenter(context, dataSourceLoader);
        // TV_CHANNEL with A1 is also registered in the collection map below; the module's variety
        // decides which presenter is used.
        stripeModulePresenterMap.put(Pair.create(TV_CHANNEL, A1), tvChannelStripePresenter);

        PersonStripePresenter personStripePresenter = new PersonStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(PERSON, A1), personStripePresenter);

        AppStripePresenter applicationStripePresenter = new AppStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(APPS, A1), applicationStripePresenter);

        NetflixStripePresenter netflixStripePresenter = new NetflixStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(NETFLIX, A1), netflixStripePresenter);

        AndroidTvChannelStripePresenter androidTvChannelStripePresenter = new AndroidTvChannelStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(ANDROID_CHANNELS, A1), androidTvChannelStripePresenter);

        MixedStripePresenter programStripePresenter = new MixedStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(MIXED, A1), programStripePresenter);
        // The mixed stripe presenter serves both MIXED A1 and TV_PROGRAM A1.
        stripeModulePresenterMap.put(Pair.create(ModuleType.TV_PROGRAM, A1), programStripePresenter);

        MixedNowNextStripePresenter mixedNowNextStripePresenter = new MixedNowNextStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(TV_NOW_NEXT, A1), mixedNowNextStripePresenter);

        MixedUserPreferencesStripePresenter recentlyWatchedStripePresenter = new MixedUserPreferencesStripePresenter(context, dataSourceLoader);
        // MIXED has four stripe variants, A1, A2, A3 and TOP10, each with its own presenter, so
        // the variant alone separates them.
        stripeModulePresenterMap.put(Pair.create(MIXED, A2), recentlyWatchedStripePresenter);

        MixedBingeStripePresenter mixedBingeStripePresenter = new MixedBingeStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(MIXED, A3), mixedBingeStripePresenter);

        MovieStripePresenter movieStripePresenter = new MovieStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(PORTRAIT, A1), movieStripePresenter);

        EditorialA1StripePresenter editorialStripePresenter = new EditorialA1StripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(EDITORIAL, A1), editorialStripePresenter);

        NotificationStripePresenter notificationStripePresenter = new NotificationStripePresenter(context, dataSourceLoader);
        // The only entry with variant D1, so a SYSTEM_NOTIFICATIONS module with any other variant
        // gets no presenter.
        stripeModulePresenterMap.put(Pair.create(SYSTEM_NOTIFICATIONS, D1), notificationStripePresenter);

        ContentWorldModulePresenter contentWorldModulePresenter = new ContentWorldModulePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(CONTENT_WORLD, A1), contentWorldModulePresenter);

        PortraitNumberedStripePresenter portraitNumberedPresenter = new PortraitNumberedStripePresenter(context, dataSourceLoader);
        stripeModulePresenterMap.put(Pair.create(MIXED, TOP10), portraitNumberedPresenter);

        // Collection module presenters.
        NowNextACollectionModulePresenter tvNowNextCollectionModulePresenter = new NowNextACollectionModulePresenter(context, dataSourceLoader);
        // Collection keys overlap the stripe keys for TV_NOW_NEXT, TV_CHANNEL, MIXED, PORTRAIT and
        // APPS, all with A1. For example, a MIXED A1 module is drawn by MixedStripePresenter as a
        // stripe and by MixedA1CollectionModulePresenter as a collection.
        collectionModulePresenterMap.put(Pair.create(TV_NOW_NEXT, A1), tvNowNextCollectionModulePresenter);

        TvChannelACollectionModulePresenter tvChannelsCollectionModulePresenter = new TvChannelACollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(TV_CHANNEL, A1), tvChannelsCollectionModulePresenter);

        MixedA1CollectionModulePresenter mixedA1CollectionModulePresenter = new MixedA1CollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(MIXED, A1), mixedA1CollectionModulePresenter);

        MoviePortraitCollectionModulePresenter moviePortraitCollectionModulePresenter = new MoviePortraitCollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(PORTRAIT, A1), moviePortraitCollectionModulePresenter);

        ProviderA1CollectionModulePresenter providerCollectionPresenter = new ProviderA1CollectionModulePresenter(context, dataSourceLoader);
        // CONTENT_CATEGORY exists only in this map, so a CONTENT_CATEGORY module with STRIPE or
        // GALLERY variety gets null.
        collectionModulePresenterMap.put(Pair.create(CONTENT_CATEGORY, A1), providerCollectionPresenter);

        AppACollectionModulePresenter applicationCollectionModulePresenter = new AppACollectionModulePresenter(context, dataSourceLoader);
        collectionModulePresenterMap.put(Pair.create(APPS, A1), applicationCollectionModulePresenter);
    }

    @Override
    public BaseModulePresenter[] getPresenters() {
        // Lists map values, not distinct presenters. The 18 stripe entries and 6 collection
        // entries give 24 slots, with the gallery presenter three times and the mixed stripe
        // presenter twice. The order follows HashMap iteration, not registration order.
        List<BaseModulePresenter> presenters = new ArrayList<>();
        presenters.addAll(stripeModulePresenterMap.values());
        presenters.addAll(collectionModulePresenterMap.values());
        return presenters.toArray(new BaseModulePresenter[presenters.size()]);
    }

    @Override
    public BaseModulePresenter getPresenter(Object item) {
        // ModuleData is resolved through the config it carries; any other item type, including
        // null, returns null.
        if (item instanceof ModuleData) {
            return getModulePresenter(((ModuleData) item).getModuleConfig());
        } else if (item instanceof ModuleConfig) {
            return getModulePresenter((ModuleConfig) item);
        }

        return null;
    }

    /**
     * Return the module presenter for the module config.
     */
    public BaseModulePresenter getModulePresenter(ModuleConfig moduleConfig) {
        // A config with no variety is treated as COLLECTION, which also keeps the switch from
        // receiving null.
        ModuleVariety moduleVariety = moduleConfig.getVariety() == null ? COLLECTION : moduleConfig.getVariety();
        switch (moduleVariety) {
            // STRIPE and GALLERY both look in the stripe map; for example, a GALLERY module with
            // type GALLERY and variant A1 gets the navigation gallery presenter.
            case STRIPE:
            case GALLERY:
                // A pair that was never registered, including one with a null type or variant,
                // returns null from the HashMap lookup.
                return stripeModulePresenterMap.get(Pair.create(moduleConfig.getType(), moduleConfig.getVariant()));

            case COLLECTION:
                return collectionModulePresenterMap.get(Pair.create(moduleConfig.getType(), moduleConfig.getVariant()));
        }

        // Reached only for a variety other than the three cases above, which also yields null.
        return null;
    }
}
