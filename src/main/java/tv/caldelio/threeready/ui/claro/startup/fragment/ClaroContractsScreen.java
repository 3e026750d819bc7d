/*
 * Shows the contract-selection start step: a title, a body text and a horizontal grid of contract
 * cards built from the list passed to newInstance. Once the view is created, the fields are bound
 * and updateLayout fills in the texts, colours, spacing and card adapter. Each card is drawn by a
 * ContractCardPresenter that receives the step callback and reports contract updates back, which
 * shows or hides a loading spinner.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.ui.account.presenter.ContractCardPresenter;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

/**
 * Step for contract selection.
 */
public class ClaroContractsScreen extends StartFragment {

    /**
     * The contracts go into a static field, so calling this again replaces the list for every
     * instance, including one already on screen if it rebuilds its layout.
     */
    public static ClaroContractsScreen newInstance(StepCallback stepCallback, List<Contract> items) {
        ClaroContractsScreen ClaroContractsScreen = new ClaroContractsScreen();
        ClaroContractsScreen.setStepCallback(stepCallback);
        ClaroContractsScreen.contracts = items;
        return ClaroContractsScreen;
    }

    @BindView(R2.id.contracts_title)
    FontTextView title;

    @BindView(R2.id.contracts_body)
    FontTextView body;

    @BindView(R2.id.contract_list)
    HorizontalGridView contracListGrid;

    @BindView(R2.id.loading_spinner)
    ProgressBar loadingSpinner;

    /**
     * Shared by all instances and read only when updateLayout builds the adapter.
     */
    private static List<Contract> contracts;
    private Translator translator = Components.get(Translator.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contracts_ftl_screen_claro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        updateLayout();
    }

    /**
     * Shows the spinner while the presenter reports that a contract update is running and hides it
     * once the update is done. It touches loadingSpinner, so it must only fire after the views are
     * bound.
     */
    ContractCardPresenter.ContractUpdateCallback callback = new ContractCardPresenter.ContractUpdateCallback() {
        @Override
        public void onContractUpdated() {
            loadingSpinner.setVisibility(View.GONE);
        }

        @Override
        public void updateContractOngoing() {
            loadingSpinner.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Update the layout elements.
     */
    public void updateLayout() {

        // Requires the views to be bound and the fragment to be attached, because it reads bound
        // fields and getContext().
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // title
        title.setText(translator.get("FTL_CONTRACTS_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());
        title.setFontType(FontType.REGULAR);

        // body
        body.setText(translator.get("FTL_CONTRACTS_BODY"));
        body.setTextColor(layoutConfig.getTransparentFontColor());
        body.setFontType(FontType.REGULAR);

        // contracts
        contracListGrid.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.stripe_module_grid_horizontal_spacing));
        // Row height and top padding use the offset variant, which truncates. Spacing and side
        // padding use the size variant, which rounds and keeps any nonzero dimension at least one
        // pixel.
        contracListGrid.setRowHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.contract_stripe_row_height));
        contracListGrid.setPadding(
                getContext().getResources().getDimensionPixelSize(R.dimen.contract_stripe_margin),
                getContext().getResources().getDimensionPixelOffset(R.dimen.contract_stripe_top_margin),
                getContext().getResources().getDimensionPixelSize(R.dimen.contract_stripe_margin), 0);
        // The spinner starts hidden; only the presenter callback shows it.
        loadingSpinner.setVisibility(android.view.View.GONE);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter();
        adapter.setItems(contracts, null);
        // The presenter gets both the step callback and the spinner callback, so this fragment
        // handles no card clicks itself.
        contracListGrid.setAdapter(new ModularItemBridgeAdapter(adapter, new ContractCardPresenter(getContext(), stepCallback, callback), false));
    }
}
