/*
 * Adapts ContentA1LandscapeCardPresenter to VodItem cards. After the base bind, the icon row and
 * info text are hidden. Series are titled by their series title when one is present, and the
 * stable id follows entitlement flags as well as the item id. Series open the series details page,
 * and other items use the base navigation.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;

/**
 * A1 creative implementation of the LandscapeVodCardPresenter.
 */
public class VodA1LandscapeCardPresenter extends ContentA1LandscapeCardPresenter<VodItem> {

    /**
     * Manager for tv application
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    public VodA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig module, ViewHolder holder, VodItem item) {
        super.onBindHolder(module, holder, item);

        // Runs after the base bind, so it overrides whatever visibility the base set for these two
        // views.
        holder.orderedIconsContainer.setVisibility(View.GONE);
        holder.getInfoTextView().setVisibility(View.GONE);
    }

    @Override
    public void onUnbindHolder(ModuleConfig module, ViewHolder holder) {
        super.onUnbindHolder(module, holder);
        // The holder's content-provider subscription is disposed in addition to the base cleanup,
        // with any error swallowed.
        RxUtils.disposeSilently(holder.contentProviderDisposable);
    }

    @Override
    public long getStableId(VodItem itemDetails) {
        // Combines the id with the subscribed and rented flags, so renting an item almost always
        // yields a different id even though the item id is the same.
        return Objects.hash(itemDetails.getId(), itemDetails.isSubscribed(), itemDetails.isRented());
    }

    @Override
    protected void updateTitle(ContentA1LandscapeCardPresenter.ViewHolder viewHolder, VodItem item) {
        // Only series with a non-empty series title use it, and every other case falls back to the
        // item title.
        if (item.getContent() == Content.Series && !TextUtils.isEmpty(item.getSeriesTitle())) {
            viewHolder.titleView.setText(item.getSeriesTitle());
        } else {
            viewHolder.titleView.setText(item.getTitle());
        }
    }

    @Override
    protected void openDetailPage(VodItem detailedItem) {
        if (detailedItem.getContent() == Content.Series) {
            // A blank series id falls back to the item's own id as the series key.
            if (!StringUtils.isBlank(detailedItem.getSeriesId())) {
                navigator.showVodSeriesDetails(detailedItem.getSeriesId());
            } else {
                navigator.showVodSeriesDetails(detailedItem.getId());
            }
        } else {
            super.openDetailPage(detailedItem);
        }
    }

}
