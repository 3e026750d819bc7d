/*
 * Shows installed apps as square cards and starts them when clicked. onBindHolder picks a cover by
 * asking the package manager for the activity's banner, then its logo, then its icon, and falls
 * back to a bundled icon on the placeholder color. A click is refused until
 * SystemUtils.isFtiCompleted is true, unless FeatureControl reports offline. Otherwise the click
 * looks up the module's app tracking and starts an AppStartTransaction through
 * playbackDetailsManager. That transaction launches the app in begin, records the last-opened time
 * through GmsHandler in commit, and logs in rollback.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.ModuleAppTracking;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TrackingUtils;
import tv.caldelio.threeready.api.gms.GmsHandler;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.AbstractTransaction;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Presenter which display the application information.
 * Also used to trigger the start of an application.
 */
public class AppA1CardPresenter extends BaseModularCardPresenter<AppA1CardPresenter.ViewHolder, AppInfo> {

    static final String TAG = LogTag.makeTag(AppA1CardPresenter.class);
    /**
     * Obtained once per presenter and used only by AppStartTransaction.commit to store the
     * last-opened time.
     */
    private final GmsHandler mGmsHandler = Components.get(GmsHandler.class);

    public AppA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_a1_card, parent, false);
        ViewHolder vh = new ViewHolder(view);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // The focus foreground is set once at creation from LayoutConfig and reused across binds.
        vh.view.setForeground(UiUtils.createSquareTransparentFocusForeground(context, layoutConfig));
        return vh;
    }

    @Override
    public void onBindHolder(ModuleConfig module, ViewHolder holder, AppInfo item) {
        super.onBindHolder(module, holder, item);
        PackageManager packageManager = holder.mCoverView.getContext().getPackageManager();

        Drawable appImage = null;

        Intent appIntent = item.getIntent();
        // An explicit component in the item's intent wins. Otherwise one is built from the package
        // and activity names. item.getIntent() must not be null here.
        ComponentName componentName = appIntent.getComponent();
        if (componentName == null) {
            componentName = new ComponentName(item.getPackageName(), item.getActivityName());
        }

        try {
            // A banner or logo fills the card with CENTER_CROP. An icon uses CENTER_INSIDE, so the
            // smaller image is shown whole rather than cropped.
            appImage = packageManager.getActivityBanner(componentName);
            holder.mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (appImage == null) {
                Log.i(TAG, "Banner not found. Try for logo!");
                appImage = packageManager.getActivityLogo(componentName);
                holder.mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            if (appImage == null) {
                Log.i(TAG, "Banner and logo not found. Try for icon!");
                appImage = packageManager.getActivityIcon(componentName);
                holder.mCoverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Every lookup that can throw runs while appImage is still null, so after this catch
            // the fallback branch below always runs.
            Log.e(TAG, "Could not find package name", e);
        }
        if (appImage != null) {
            holder.mCoverView.setImageDrawable(appImage);
            // Clears the placeholder color that the fallback branch may have set when this
            // recycled holder last showed another app.
            holder.mCoverView.setBackground(null);
        } else {
            Log.i(TAG, "Banner, icon, logo not found for package[" + item.getPackageName() + "]. Showing android icon as fallback.");
            holder.mCoverView.setImageResource(R.drawable.android_icon);
            // The fallback sets image, background and scale type together, so no value from a
            // previous bind leaks through.
            holder.mCoverView.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());
            holder.mCoverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    protected String getItemId(ViewHolder holder, AppInfo item) {
        // The package name is the item id, so two activities of one package report the same id
        // even though their stable ids differ.
        return item.getPackageName();
    }

    @Override
    protected String getItemName(ViewHolder holder, AppInfo item) {
        return item.getName();
    }

    @Override
    protected UILog.ItemCategory getItemCategory(ViewHolder holder, AppInfo item) {
        return UILog.ItemCategory.APP;
    }

    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ViewHolder viewHolder, AppInfo item) {
        // The click is refused only when both tests fail. For example, setup not completed and
        // online means the app does not open; setup not completed but offline lets it open.
        // Returning true marks the click consumed.
        if (!SystemUtils.isFtiCompleted(context) && !Components.get(FeatureControl.class).isOffline()) {
            Log.d(TAG, "App is not opened because FTI is not completed: " + !SystemUtils.isFtiCompleted(context) +
                    " and not in offline mode: " + !Components.get(FeatureControl.class).isOffline());
            return true;
        }

        // The base result is ignored, so the app starts even if the base class handled the click.
        super.onClicked(moduleConfig, viewHolder, item);

        AppTracking appTrackingConfig = TrackingUtils.getAppTracking();

        // Get the tracker for the current module row.
        ModuleAppTracking moduleAppTracking = null;
        // Without an app tracking config, moduleAppTracking stays null and is passed as null to
        // the transaction.
        if (appTrackingConfig != null) {
            moduleAppTracking = AppTracking.getTracking(appTrackingConfig.getModuleTracking(moduleConfig.getTrackId()),
                    item.getPackageName());
        }

        // The launch itself happens in the transaction, so a failure surfaces through rollback,
        // not here.
        playbackDetailsManager.startTransaction(new AppStartTransaction(item, moduleAppTracking));

        return false;
    }


    @Override
    public long getStableId(AppInfo item) {
        // Package and activity name together form the stable id, so separate launch activities of
        // one package stay distinct.
        return Objects.hash(item.getPackageName(), item.getActivityName());
    }

    public static class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.app_a1_card_cover)
        ImageView mCoverView;

        @BindView(R.id.app_card_container)
        FrameLayout container;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Clipping to the outline keeps the cover image inside the view's outline shape.
            mCoverView.setClipToOutline(true);
        }
    }

    @Override
    public int getMaxRecyclerViewCount() {
        // Reports 50 as this card type's maximum recycled view count.
        return 50;
    }

    /**
     * Transaction which starts the application and records its last opened time on success.
     */
    private final class AppStartTransaction extends AbstractTransaction {
        private final AppInfo appInfo;
        /**
         * May be null when no tracking is configured for the module or the package.
         */
        private final ModuleAppTracking tracker;

        public AppStartTransaction(AppInfo appInfo, ModuleAppTracking tracker) {
            this.appInfo = appInfo;
            this.tracker = tracker;
        }

        @Override
        protected long begin() {
            // One package, matched by exact name, is started with the module tracker instead of
            // its intent.
            if("com.netflix.ninja".equals(appInfo.getPackageName())) {
                return playbackDetailsManager.startApplication(appInfo.getPackageName(), tracker);
            } else { // all other apps are started by their intent
                return playbackDetailsManager.startApplication(appInfo.getPackageName(), appInfo.getIntent());
            }
        }

        @Override
        protected void commit(PlaybackDetails details) {
            // The timestamp is written on the io scheduler; the result is ignored and a failure is only logged.
            mGmsHandler.updateAppLastOpenedTime(appInfo.getPackageName(), System.currentTimeMillis())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {},
                            error -> Log.e(TAG, "Failed to update last opened time for " + appInfo.getPackageName(), error));
        }

        @Override
        protected void rollback(FailureReason reason, PlaybackDetails details) {
            // A failed start is only logged with the app and the reason; nothing is retried.
            Log.w(TAG, "Failed to start " + appInfo + " with reason[" + reason + "]");
        }
    }
}
