/*
 * Renders one notification as a card with a title, a description, a background colour and a
 * horizontal row of action buttons, and turns button presses into broadcasts. onCreateViewHolder
 * builds the views and attaches each holder's own adapter. onBindHolder fills in the text,
 * reattaches the adapter if needed and rebuilds the buttons through updateButtons. onUnbindHolder
 * detaches the adapter again. The Open and Dismiss buttons call sendNotificationIntent; Dismiss
 * also asks the shared DataSourceLoader, after a delay, to refresh the notification module.
 */
package tv.caldelio.threeready.ui.home.presenter.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.notification.model.NotificationItem;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.RoundedCornerImageView;

public class NotificationD1CardPresenter extends BaseCardPresenter<NotificationD1CardPresenter.ViewHolder, NotificationItem> {
    private static final String TAG = "tv.caldelio.threeready.ui.home.presenter.notification.NotificationD1CardPresenter";
    /**
     * This is the same loader the stripe presenter holds; it is used to find the module configs
     * and to request a refresh after a dismiss.
     */
    DataSourceLoader dataSourceLoader;
    /**
     * Looked up once when the presenter is created, not on each press.
     */
    private final Navigator navigator = Components.get(Navigator.class);
    public NotificationD1CardPresenter(Context context, DataSourceLoader dataSourceLoader) {

        super(context);
        this.dataSourceLoader = dataSourceLoader ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_d1_card, parent, false);

        // Colours are applied once when the holder is created, so every card uses the same
        // layout-config colours however it is later rebound.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mNotificationTitle.setTextColor(layoutConfig.getFontColor());
        viewHolder.mNotificationDescription.setTextColor(layoutConfig.getFontColor());
        viewHolder.mNotificationBackground.setBackgroundColor(layoutConfig.getNotificationBackgroundColor());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Stacking from the end lays the buttons out from the row's trailing edge.
        linearLayoutManager.setStackFromEnd(true);
        viewHolder.mActionsGridView.setLayoutManager(linearLayoutManager);
        viewHolder.mActionsGridView.setAdapter(viewHolder.actionsAdapter);

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, NotificationItem item) {
        super.onBindHolder(holder, item);

        holder.mNotificationTitle.setText(item.getNotifTitle());
        holder.mNotificationDescription.setText(item.getNotifText());

        // onUnbindHolder sets the adapter to null, so a recycled holder needs it attached again
        // before its buttons are updated.
        if (holder.mActionsGridView.getAdapter() == null) {
            holder.mActionsGridView.setAdapter(holder.actionsAdapter);
        }
        updateButtons(holder, item);
    }

    @Override
    public void onFocusedState(ViewHolder holder, NotificationItem item) {
        super.onFocusedState(holder, item);

        // Focus moves into the first laid-out button only when the adapter has at least one item;
        // getChildAt(0) is the first child currently in the grid.
        if (holder.mActionsGridView.getAdapter() != null && holder.mActionsGridView.getAdapter().getItemCount() > 0) {
            holder.mActionsGridView.getChildAt(0).requestFocus();
        }
    }

    @Override
    public long getStableId(NotificationItem item) {
        // The id depends only on the key; Objects.hash on a single value gives 31 plus the key's
        // hashCode, and 31 for a null key.
        return Objects.hash(item.getSbnKey());
    }

    private void updateButtons(ViewHolder holder, NotificationItem item) {
        List actions = new ArrayList<>();
        Log.d(TAG, "Notification title:" + item.getNotifTitle() + " ; dismissible:" + item.isDismissible() + " ; autodismiss:" + item.isAutoDismiss());

        // Open is added before Dismiss, and each model also carries its DetailPageButtonOrder
        // value.
        if (item.hasContentIntent()) {
            actions.add(new ButtonActionModel(0,0,item.getContentButtonLabel(), DetailPageButtonOrder.Open, () -> sendNotificationIntent(item,"com.android.tv.action.OPEN_NOTIFICATION")));
        }
        if (item.isDismissible()) {
            actions.add(new ButtonActionModel(0,0,item.getDismissButtonLabel(),DetailPageButtonOrder.Dismiss,()-> {
                sendNotificationIntent(item,"com.android.tv.action.DISMISS_NOTIFICATION");
                // The module refresh and the count broadcast run 500 ms later on the main thread,
                // not at once after the dismiss broadcast.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The module refreshed is the first SYSTEM_NOTIFICATIONS config with variant
                    // D1 found by getModuleConfig.
                    dataSourceLoader.requestModuleUpdate(getModuleConfig(dataSourceLoader.getModuleConfigs()));
                    context.sendBroadcast(new Intent("intent.action.ACTION_NOTIFICATION_COUNT"));
                }, 500);
            }));
        }

        // An empty action list leaves the adapter untouched. INVISIBLE rather than GONE keeps the
        // grid's space, so the card layout does not shift.
        if (!actions.isEmpty()) {
            holder.actionsAdapter.setActions(actions);
            holder.mActionsGridView.setVisibility(View.VISIBLE);
        } else {
            holder.mActionsGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // Detaching the adapter here is why onBindHolder checks for a null adapter.
        holder.mActionsGridView.setAdapter(null);
    }


    private void sendNotificationIntent(NotificationItem item, String action) {
        Log.d(TAG,"sendNotificationIntent key - "+item.getSbnKey()+"- package -"+item.getPackageName()+"-");

        List<Hint> checkHints = Components.get(Config.class).getInternetCheckHints();
        // Hints are shown instead of a broadcast only when all of these hold: the hint list is
        // non-empty, the key is non-empty and contains the fixed marker, and the action is the
        // open action. A dismiss always broadcasts.
        if (!(checkHints == null || checkHints.isEmpty()) && !TextUtils.isEmpty(item.getSbnKey())
                && item.getSbnKey().contains("0|com.google.android.tvrecommendations|1234|null|")
                && "com.android.tv.action.OPEN_NOTIFICATION".equals(action)) {
            navigator.showHints(checkHints);
        } else {
            Intent intent = new Intent(action);
            // Setting the package limits delivery to that one package, and the key travels in the
            // "sbn_key" extra.
            intent.setPackage("com.google.android.tvrecommendations");
            intent.putExtra("sbn_key", item.getSbnKey());
            context.sendBroadcast(intent);
        }
    }

    private ModuleConfig getModuleConfig(List<ModuleConfig> configList) {

        // Null entries are skipped, and the first match is returned; an empty list or no match
        // gives null.
        for (ModuleConfig config : configList) {
            if (config == null)
                continue;

            if(config.getType() == ModuleType.SYSTEM_NOTIFICATIONS && config.getVariant() == ModuleVariant.D1)
                return config;
        }
        return null;
    }
    /**
     * Each holder owns its own final adapter, so button lists are never shared between cards.
     */
    static class ViewHolder extends BaseCardPresenter.ViewHolder {
        final ActionsButtonsAdapter actionsAdapter = new ActionsButtonsAdapter();

        @BindView(R.id.notification_title)
        FontTextView mNotificationTitle;
        @BindView(R.id.notification_description)
        FontTextView mNotificationDescription;
        @BindView(R.id.notification_background)
        RoundedCornerImageView mNotificationBackground;
        @BindView(R.id.notification_action_grid)
        HorizontalGridView mActionsGridView;

        public ViewHolder(View view) {
            super(view);

            // Binding fills the annotated fields, which onCreateViewHolder reads right after
            // constructing the holder.
            ButterKnife.bind(this, view);
        }
    }
}
