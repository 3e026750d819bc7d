/*
 * Holds a ModuleConfig and passes it to BaseModularCardPresenter instances in every bind, state,
 * unbind and input hook. For those presenters it casts the holder to BaseCardPresenter.ViewHolder
 * and calls the overloads that take the config. Other presenters get the inherited
 * ItemBridgeAdapter behaviour. The config comes from the constructor and is null when the
 * presenter-only constructor is used.
 */
package tv.caldelio.threeready.ui.generic.adapter;

import android.view.KeyEvent;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;

/**
 * Adapter which passes the module config to modular card presenters.
 */
public class ModularItemBridgeAdapter extends ItemBridgeAdapter {

    /**
     * Assigned only by the two constructors that take a ModuleConfig; null otherwise, and modular
     * presenters then receive null.
     */
    private ModuleConfig moduleConfig;

    /**
     * Builds a single-presenter adapter with no config, so moduleConfig stays null.
     */
    public ModularItemBridgeAdapter(ArrayObjectAdapter adapter,  Presenter presenter, boolean circular) {
        super(adapter, presenter, circular);
    }

    public ModularItemBridgeAdapter(ModuleConfig model, ArrayObjectAdapter adapter,  PresenterSelector presenterSelector) {
        super(adapter, presenterSelector);
        moduleConfig = model;
    }

    public ModularItemBridgeAdapter(ModuleConfig model, ArrayObjectAdapter adapter,  PresenterSelector presenterSelector, RecyclerView.RecycledViewPool recycledViewPool) {
        super(adapter, presenterSelector, recycledViewPool);
        moduleConfig = model;
    }

    @Override
    protected void onBindViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item, List payloads) {
        if (presenter instanceof BaseModularCardPresenter) {
            // Assumes every BaseModularCardPresenter creates BaseCardPresenter.ViewHolder
            // instances; any other holder type throws ClassCastException here.
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onBindHolder(moduleConfig, viewHolder, item, payloads);
        } else {
            super.onBindViewHolder(presenter, holder, item, payloads);
        }
    }

    @Override
    protected void onBindViewHolder(BasePresenter presenter, Presenter.ViewHolder holder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            // The full-bind counterpart of the payload bind above, with the same holder cast.
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onBindHolder(moduleConfig, viewHolder, item);
        } else {
            super.onBindViewHolder(presenter, holder, item);
        }
    }

    @Override
    protected void onDefaultViewHolder(BasePresenter presenter, Presenter.ViewHolder holder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            // Called after a full bind and on focus loss.
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onDefaultState(moduleConfig, viewHolder, item);
        } else {
            super.onDefaultViewHolder(presenter, holder, item);
        }
    }

    @Override
    protected void onFocusedViewHolder(BasePresenter presenter, Presenter.ViewHolder holder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            // Called after a full bind while the view has focus, and on focus gain.
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onFocusedState(moduleConfig, viewHolder, item);
        } else {
            super.onFocusedViewHolder(presenter, holder, item);
        }
    }

    @Override
    protected void onUnbindHolder(BasePresenter presenter, Presenter.ViewHolder holder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            // Called from onViewRecycled before the holder's item is cleared.
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onUnbindHolder(moduleConfig, viewHolder);
        } else {
            super.onUnbindHolder(presenter, holder, item);
        }
    }

    @Override
    protected boolean onViewHolderKeyEvent(BasePresenter presenter, Presenter.ViewHolder holder, Object item, KeyEvent event) {
        if (presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            // The presenter's result is returned so the key listener knows whether the event was
            // consumed.
            return ((BaseModularCardPresenter) presenter).onKeyEvent(moduleConfig, viewHolder, item, event);
        } else {
            return super.onViewHolderKeyEvent(presenter, holder, item, event);
        }
    }

    @Override
    protected void onViewHolderClicked(BasePresenter presenter, Presenter.ViewHolder holder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onClicked(moduleConfig, viewHolder, item);
        } else {
            super.onViewHolderClicked(presenter, holder, item);
        }
    }

    @Override
    protected boolean onViewHolderLongClicked(BasePresenter presenter, Presenter.ViewHolder holder, Object item) {
        if (presenter instanceof BaseModularCardPresenter) {
            // A modular presenter gets the config-aware long click first. Then the inherited hook
            // also calls the presenter's plain onLongClicked, and that call's result decides
            // whether the long click is consumed.
            BaseCardPresenter.ViewHolder viewHolder = (BaseCardPresenter.ViewHolder) holder;
            ((BaseModularCardPresenter) presenter).onLongClicked(moduleConfig, viewHolder, item);
        }
        return super.onViewHolderLongClicked(presenter, holder, item);
    }

    /**
     * Returns the config passed at construction, or null.
     */
    public ModuleConfig getModuleConfig() {
        return moduleConfig;
    }
}
