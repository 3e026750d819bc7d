/*
 * Adapts ContentA1PortraitCardPresenter to VodItem cards. After the base bind, the subtitle is
 * hidden, episodes are titled by their series, and a rental price is shown. Episodes also get the
 * series summary and their own info row format, except in the ContinueWatching list. Series open
 * series details with an id fallback. Cover size comes from the A1 dimens, and the animate flag
 * from the constructor is reported through needToAnimate.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.tv.Content;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.Price;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;

/**
 * A1 Presenter for VodItem cards.
 */
public class VodA1PortraitCardPresenter extends ContentA1PortraitCardPresenter<VodItem> {

    private final VodHandler vodHandler = Components.get(VodHandler.class);

    /**
     * Manager for tv application
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Defaults to true, can be changed only through the two-argument constructor, and is read by
     * needToAnimate.
     */
    private boolean needToAnimate = true;

    public VodA1PortraitCardPresenter(Context context) {
        super(context);
    }

    public VodA1PortraitCardPresenter(Context context, boolean animate) {
        super(context);
        needToAnimate = animate;
    }

    @Override
    public void onBindHolder(ModuleConfig module, ViewHolder holder, VodItem item) {
        super.onBindHolder(module, holder, item);

        // The subtitle is always hidden for VOD cards.
        holder.subtitleView.setVisibility(View.GONE);

        // Replaces the title set by the base bind with the series title, but only for episodes
        // that have one.
        if (item.isEpisode() && !TextUtils.isEmpty(item.getSeriesTitle())) {
            holder.titleView.setText(item.getSeriesTitle());
        }

        // The price is filled in after the base bind.
        updatePrice(holder, item);
    }

    @Override
    protected void updateDescription(ViewHolder viewHolder, VodItem item) {
        // Episodes show the series summary instead of their own description.
        if (item.isEpisode()) {
            viewHolder.descriptionView.setText(item.getSeriesSummary());
        } else {
            super.updateDescription(viewHolder, item);
        }
    }

    @Override
    protected void updateInfoRow(ViewHolder viewHolder, VodItem item) {
        // Episodes outside the ContinueWatching list build "genres • year • duration" from the
        // non-empty parts. For example, genres [Drama, Crime, Thriller], year 2020 and duration
        // "45 min" give "Drama, Crime • 2020 • 45 min". Only the first two genres are used. All
        // other items use the base format.
        if (item.isEpisode() && item.getVodItemType() != VodItem.VodItemType.ContinueWatching) {
            StringBuilder builder = new StringBuilder();

            String divider = "";
            String genres = TextUtils.join(", ", item.getGenres().stream().limit(2).toArray());
            if (!TextUtils.isEmpty(genres)) {
                builder.append(divider).append(genres);
                divider = " • ";
            }

            String releaseYear = item.getReleaseYear();
            if (!TextUtils.isEmpty(releaseYear)) {
                builder.append(divider).append(releaseYear);
                divider = " • ";
            }

            String duration = LocaleTimeUtils.getDuration(item.getDuration(), translator);
            if (!TextUtils.isEmpty(duration)) {
                builder.append(divider).append(duration);
            }

            // When the holder has no info view, the built text is dropped.
            if (viewHolder.getInfoTextView() != null) {
                viewHolder.getInfoTextView().setVisibility(View.VISIBLE);
                viewHolder.getInfoTextView().setText(builder.toString());
            }
        } else {
            super.updateInfoRow(viewHolder, item);
        }
    }

    /**
     * Shows the lowest Euro price among the rentable variants for items the user is not entitled
     * to, and hides the price for entitled ones. More than one variant uses the
     * LABEL_VOD_MINIMUM_PRICE template with %minimum_price%; a single variant uses LABEL_VOD_PRICE
     * with %price%. Both fill %currency% with the locale's currency sign. When no minimum price is
     * found, the price view is left as it is.
     */
    private void updatePrice(ViewHolder viewHolder, VodItem item) {
        if (viewHolder.getPriceView() != null) {
            if (!item.isEntitled()) {
                StringBuilder builder = new StringBuilder();

                String currencySign = Components.get(LocaleSettings.class).getCurrencySign();
                Price minPrice = VodItem.getMinimumPrice(item.getRentableVariants(), CurrencyType.Euro);
                if (minPrice != null) {
                    if (item.getRentableVariants().size() > 1) {
                        String template = translator.get("LABEL_VOD_MINIMUM_PRICE");
                        builder.append(template.replace("%minimum_price%", StringUtils.formatPrice(minPrice.getCurrencyAmount()))
                                .replace("%currency%", currencySign));
                    } else {
                        String template = translator.get("LABEL_VOD_PRICE");
                        builder.append(template.replace("%price%", StringUtils.formatPrice(minPrice.getCurrencyAmount()))
                                .replace("%currency%", currencySign));
                    }

                    // Only display price for VODs that can be rented.
                    viewHolder.getPriceView().setVisibility(View.VISIBLE);
                    viewHolder.getPriceView().setText(builder);
                }
            } else {
                // Entitled items never show a price.
                viewHolder.getPriceView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vod_a1_portrait_card;
    }

    @Override
    public long getStableId(VodItem itemDetails) {
        // Combines the id with the subscribed and rented flags, so an entitlement change almost
        // always produces a different stable id.
        return Objects.hash(itemDetails.getId(), itemDetails.isSubscribed(), itemDetails.isRented());
    }

    @Override
    protected void openDetailPage(VodItem detailedItem) {
        if (detailedItem.getContent() == Content.Series) {
            // Series go to their series id, or to the item's own id when the series id is blank.
            navigator.showVodSeriesDetails(!StringUtils.isBlank(detailedItem.getSeriesId()) ? detailedItem.getSeriesId() : detailedItem.getId());
        } else {
            super.openDetailPage(detailedItem);
        }
    }

    @Override
    protected int getCoverHeight(VodItem vodItem) {
        // getDimensionPixelSize rounds to whole pixels and keeps a non-zero size at least one
        // pixel.
        return context.getResources().getDimensionPixelSize(R.dimen.a1_portrait_cover_height);
    }

    @Override
    protected int getCoverWidth(VodItem vodItem) {
        return context.getResources().getDimensionPixelSize(R.dimen.a1_portrait_cover_width);
    }

    @Override
    protected boolean needToAnimate() {
        // Returns the flag set at construction, which is true unless the two-argument constructor
        // turned it off.
        return needToAnimate;
    }
}
