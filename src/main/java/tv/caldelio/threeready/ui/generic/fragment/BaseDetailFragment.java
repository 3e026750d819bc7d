/*
 * A modular details page. createView inflates the details layout, binds it and replaces the page's
 * default first margin decoration with one that sets the top offset of the row after the overview.
 * A subclass computes that offset through getOverviewItemOffset. Key events go first to the
 * presenter of the selected row. Submodules come from the ContentConfig page whose id the subclass
 * gives; that page is cloned and then filtered module by module. Load errors show a dialog, and
 * closing it navigates back.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.CloneUtils;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * Base implementation of a modular details page fragment.
 */
public abstract class BaseDetailFragment<TOverviewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder>
        extends BaseModularPageFragment {

    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    /**
     * Start as empty disposables, so onDestroy can dispose both even if no subscription was ever
     * made.
     */
    protected Disposable detailsDisposable = Disposables.empty();
    protected Disposable personsDisposable = Disposables.empty();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Components.get(LayoutConfig.class).getBackgroundColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxUtils.disposeSilently(detailsDisposable);
        RxUtils.disposeSilently(personsDisposable);

        if (modularPageView != null) {
            modularPageView.clearPageLoadListener();
            // Index 0 holds the decoration from manageTopMargin once the default margin decoration
            // is removed and no other decoration exists.
            modularPageView.removeItemDecorationAt(0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only brings the content overlay back and consumes the event; later
        // presses go to the superclass.
        if (!navigator.isContentOverlayDisplayed()) {
            navigator.showContentOverlay();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the selected row gets the key. If its holder is not laid out, the lookup returns
        // null and the event goes straight to super.
        int focusedId = modularPageView.getSelectedPosition();
        ItemBridgeAdapter.PresenterViewHolder presenterViewHolder
                = (ItemBridgeAdapter.PresenterViewHolder) modularPageView.findViewHolderForAdapterPosition(focusedId);

        if (presenterViewHolder != null &&
                presenterViewHolder.getPresenter()
                        .onKeyEvent(presenterViewHolder.getViewHolder(), presenterViewHolder.getItem(), event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void displayPage(PageConfig page) {
        // A null page is ignored, so the view keeps the config it already shows.
        if (page != null) {
            modularPageView.setPageConfig(page);
        }
    }

    private void initModularPage() {
        addViewToContainer();
        manageTopMargin();
    }

    private void manageTopMargin() {
        // Only a MarginItemDecoration at index 0 is removed; any other decoration stays, and the
        // reset decoration is appended after it.
        if (modularPageView.getItemDecorationCount() > 0 &&
                modularPageView.getItemDecorationAt(0) instanceof ModularPageView.MarginItemDecoration) {
            // remove the default margin item decoration of the modular page
            modularPageView.removeItemDecorationAt(0);
        }
        // set the top offset of the item which follows the overview
        modularPageView.addItemDecoration(new MarginTopResetItemDecoration());
    }

    private class MarginTopResetItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int adapterPosition = parent.getChildAdapterPosition(view);
            // Only adapter position 1, the row right below the overview at position 0, gets a top
            // offset. Every other row keeps what super set.
            if (adapterPosition != 1) { // offset only for the item after the overview
                return;
            }
            ItemBridgeAdapter.PresenterViewHolder presenterViewHolder =
                    (ItemBridgeAdapter.PresenterViewHolder) parent.findViewHolderForAdapterPosition(0);
            // The overview row may not be laid out or may hold another holder type; the offset is
            // then left unchanged.
            if (presenterViewHolder == null ||
                    presenterViewHolder.getViewHolder() == null ||
                    !(presenterViewHolder.getViewHolder() instanceof FlavoredBaseDetailsOverviewPresenter.ViewHolder)) {
                return;
            }
            FlavoredBaseDetailsOverviewPresenter.ViewHolder viewHolder =
                    (FlavoredBaseDetailsOverviewPresenter.ViewHolder) presenterViewHolder.getViewHolder();
            // The cast to TOverviewHolder is unchecked. The holder is only known to be a
            // FlavoredBaseDetailsOverviewPresenter.ViewHolder.
            outRect.top = getOverviewItemOffset((TOverviewHolder) viewHolder);
        }
    }

    protected abstract int getOverviewItemOffset(TOverviewHolder viewHolder);

    /**
     * @return the {@link PageConfig#getId()} of the page from content config which holds modules for the details page
     */
    protected abstract String getDetailPageConfigId();

    private Optional<PageConfig> findSubmodulesConfig() {
        String configPageId = getDetailPageConfigId();
        ContentConfig contentConfig = Components.get(ContentConfig.class);
        List<PageConfig> pages = contentConfig.getPageConfigs();
        // Returns the first page whose id equals the subclass's id; if none matches, the result is
        // empty.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getId().equals(configPageId)) {
                return Optional.of(pages.get(i));
            }
        }
        return Optional.empty();
    }

    protected void createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.details, container, false);
        ButterKnife.bind(this, rootView);
        initModularPage();
        modularPageView.setItemAlignmentOffsetPercent(0);
    }

    /**
     * Shows an error dialog for the given error and navigates back when it is dismissed.
     */
    public void showErrorMessage(Throwable throwable) {
        // The remote code is compared case-insensitively, so "acn_3020" also selects the
        // asset-not-found texts. Any other throwable gets the generic detail error.
        if(throwable instanceof BackendException && "ACN_3020".equalsIgnoreCase(((BackendException) throwable).getRemoteErrorCode())) {
            showErrorMessage("ERR_ASSET_NOT_FOUND", "ERR_ASSET_NOT_FOUND_DESC");
        } else {
            showErrorMessage("ERR_A012_DETAIL_DISPLAY_ERROR", "ERR_A012_DETAIL_DISPLAY_ERROR_DESC");
        }
    }

    private void showErrorMessage(String errorTitle, String errorDesc) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(translator.get(errorTitle));
        builder.description(translator.get(errorDesc));
        // Both error texts carry the same error code, A012.
        builder.errorCode("A012");
        builder.addButton(0, translator.get("CLOSE_BUTTON"));
        // The close button dismisses the dialog, and the dismiss listener then leaves the details
        // page through navigator.goBack.
        builder.dismissOnBtnClick(true);
        BaseButtonDialog dialog = builder.build();
        dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onDismiss(BaseDialogFragment dialog) {
                navigator.goBack();
            }
        });
        navigator.showDialog(dialog);
    }

    protected PageConfig getConfigPageForSubmodules() {
        Optional<PageConfig> pageOptional = findSubmodulesConfig();
        // Pages without modules are dropped here, so the method returns null both when no page
        // matches and when the page has no modules.
        Optional<PageConfig> pageConfigOptional = pageOptional
                .filter(PageConfig::hasModules)
                .map(CloneUtils::clone);
        // filterPageModules edits the module list in place, so it runs on the result of
        // CloneUtils.clone rather than directly on the page held by ContentConfig.
        pageConfigOptional
                .map(PageConfig::getModules)
                .ifPresent(this::filterPageModules);
        return pageConfigOptional.orElse(null);
    }

    private void filterPageModules(List<ModuleConfig> pageModules) {
        // The ListIterator allows removing and replacing entries during the loop without a
        // ConcurrentModificationException.
        ListIterator<ModuleConfig> modulesIterator = pageModules.listIterator();
        while (modulesIterator.hasNext()) {
            ModuleConfig module = modulesIterator.next();
            // The hook runs only for modules with a valid data source. For example, take [a valid,
            // b invalid, c valid but the hook returns null]: the list becomes [a], and the hook is
            // called for a and c only.
            if (!module.hasValidDataSource()
                    || ((module = configureSubmodulesDataSource(module)) == null)) {
                modulesIterator.remove();
            } else {
                // Stores whatever the hook returned, which may be a different instance from the
                // one read.
                modulesIterator.set(module);
            }
        }
    }

    /**
     * Returns the module unchanged by default. An override may return a replacement, or null to
     * drop the module.
     */
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        return moduleConfig;
    }
}
