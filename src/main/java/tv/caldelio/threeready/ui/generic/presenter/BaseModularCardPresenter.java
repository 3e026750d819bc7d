package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.KeyEvent;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Base class for all card presenters added to a module.
 */
public abstract class BaseModularCardPresenter<THolder extends BaseCardPresenter.ViewHolder, TItem> extends BaseCardPresenter<THolder, TItem> {

    protected final Translator translator = Components.get(Translator.class);

    public BaseModularCardPresenter(Context context) {
        super(context);
    }

    /**
     * Bind without module config. It goes straight to the base registration of playback and
     * parental listeners.
     */
    @Override
    public void onBindHolder(THolder viewHolder, TItem item) {
        super.onBindHolder(viewHolder, item);
    }

    /**
     * Method invoked when a new card is bound to the collection.
     *
     * @param viewHolder The holder of the card view.
     * @param item       The module item to bound.
     */
    public void onBindHolder(ModuleConfig moduleConfig, THolder viewHolder, TItem item) {
        // The module config is not passed further up. Subclasses read it in their own override.
        super.onBindHolder(viewHolder, item);
    }

    @Override
    public final void onBindHolder(THolder viewHolder, TItem item, List payloads) {
        super.onBindHolder(viewHolder, item, payloads);
    }

    public final void onBindHolder(ModuleConfig moduleConfig, THolder viewHolder, TItem item, List payloads) {
        // The payload variant drops the module config and uses the base payload bind.
        super.onBindHolder(viewHolder, item, payloads);
    }

    @Override
    public final void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);
    }

    /**
     * Method invoked when a card is unbound from the module.
     *
     * @param viewHolder The holder of the card view.
     */
    public void onUnbindHolder(ModuleConfig moduleConfig, THolder viewHolder) {
        super.onUnbindHolder(viewHolder);
    }

    /**
     * Method invoked when a card state changes to default state.
     *
     * @param viewHolder The holder of the card view.
     * @param item       The module item which is focused.
     */
    public void onDefaultState(ModuleConfig moduleConfig, THolder viewHolder, TItem item) {
        super.onDefaultState(viewHolder, item);
    }

    /**
     * Method invoked when a card state changes to focused state.
     *
     * @param viewHolder The holder of the card view.
     * @param item       The module item which is focused.
     */
    public void onFocusedState(ModuleConfig moduleConfig, THolder viewHolder, TItem item) {
        super.onFocusedState(viewHolder, item);
    }

    @Override
    public final void onClicked(THolder viewHolder, TItem item) {
        super.onClicked(viewHolder, item);
    }

    /**
     * Method invoked when a card is clicked from the module.
     *
     * @param viewHolder The holder of the card view.
     * @param item       The module item which is card as been clicked.
     * @return True if default navigation should be suppressed.
     */
    public boolean onClicked(ModuleConfig moduleConfig, THolder viewHolder, TItem item) {
        // Does not call the base onClicked, so each click is logged once, with the module title
        // added.
        String itemId = getItemId(viewHolder, item);
        String name = getItemName(viewHolder, item);
        UILog.ItemCategory category = getItemCategory(viewHolder, item);
        UILog.ItemLocation location = getItemLocation(moduleConfig);
        String itemLocationName = getItemLocationName(moduleConfig);

        if (category != null) {
            if (category == UILog.ItemCategory.APP) {
                UILog.logAppOpenFromHome(name);
            } else if (location != null) {
                UILog.logElementView(itemId, name, location, itemLocationName, category);
            }
        }
        // Always false, so default navigation goes ahead unless a subclass overrides this.
        return false;
    }

    @Override
    public final boolean onKeyEvent(THolder viewHolder, TItem item, KeyEvent event) {
        return super.onKeyEvent(viewHolder, item, event);
    }

    /**
     * Method invoked when a card has received a key event.
     *
     * @param viewHolder The holder of the card view.
     * @param item       The module item which is focused.
     * @return True if key event was handled, False otherwise.
     */
    public boolean onKeyEvent(ModuleConfig moduleConfig, THolder viewHolder, TItem item, KeyEvent event) {
        return super.onKeyEvent(viewHolder, item, event);
    }

    @Override
    public final boolean onLongClicked(THolder viewHolder, TItem item) {
        return super.onLongClicked(viewHolder, item);
    }

    /**
     * Method invoked when a card has been long clicked.
     *
     * @param viewHolder The holder of the card view.
     * @return True if event is handled and shall not propagate further.
     */
    public boolean onLongClicked(ModuleConfig moduleConfig, THolder viewHolder, TItem item) {
        // Delegates to the final holder-only variant, so the module config goes no further.
        return onLongClicked(viewHolder, item);
    }

    protected UILog.ItemLocation getItemLocation(ModuleConfig moduleConfig) {
        // A missing config or variety defaults to STRIPE. Only the COLLECTION variety gives
        // COLLECTION.
        if (moduleConfig == null || moduleConfig.getVariety() == null) {
            return UILog.ItemLocation.STRIPE;
        }

        return moduleConfig.getVariety() == ModuleVariety.COLLECTION ? UILog.ItemLocation.COLLECTION : UILog.ItemLocation.STRIPE;
    }

    protected String getItemLocationName(ModuleConfig moduleConfig) {
        // Without a config the location name is empty. Otherwise the English translation of the
        // module title is used.
        if (moduleConfig == null) {
            return "";
        }
        return translator.getEnglishTranslation(moduleConfig.getTitle());
    }
}
