/*
 * Renders a season selector label with the season number, styled from the layout config's branding
 * colors, and forwards clicks to an optional selection listener. Colors and background are applied
 * once in onCreateViewHolder; each bind only sets the title text.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Season;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.menu.view.MenuSelectorLineView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class SeasonLabelPresenter extends BasePresenter<SeasonLabelPresenter.ViewHolder, Season<ContentItem>> {

    private final Translator translator = Components.get(Translator.class);
    private final SeasonSelectionListener seasonSelectionListener;

    public SeasonLabelPresenter(Context context, SeasonSelectionListener seasonSelectionListener) {
        super(context);
        this.seasonSelectionListener = seasonSelectionListener;
    }

    @Override
    public SeasonLabelPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_label_item, parent, false);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        SeasonLabelPresenter.ViewHolder holder = new SeasonLabelPresenter.ViewHolder(view);

        // The title uses the season-label color state list and the selector line the text-link
        // one, so each follows the view's states on its own.
        ColorStateList colorTextLink = UiUtils.createSeasonLabelTextLinkBrandingColorStateList(layoutConfig);
        ColorStateList colorLink = UiUtils.createTextLinkBrandingColorStateList(layoutConfig);
        holder.view.setBackground(UiUtils.createSeasonLabelBackground(context, layoutConfig));
        holder.titleView.setTextColor(colorTextLink);
        holder.menuSelectorLineView.setTint(colorLink);

        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, Season<ContentItem> item) {
        holder.titleView.setText(getTitleText(item));
    }

    private String getTitleText(Season<ContentItem> item) {
        // Season 3 shows "3"; a null season number shows the translated SEASON_INFO_NOT_AVAILABLE
        // text.
        return item.getSeasonNumber() != null
                ? String.valueOf(item.getSeasonNumber())
                : translator.get("SEASON_INFO_NOT_AVAILABLE");
    }

    @Override
    public void onClicked(ViewHolder holder, Season item) {
        // Base click handling runs first; the listener is optional and skipped when null.
        super.onClicked(holder, item);
        if (seasonSelectionListener != null) {
            seasonSelectionListener.onSeasonSelected(holder, item);
        }
    }


    @Override
    public long getStableId(Season item) {
        // Only the season number is hashed, so seasons with the same number share an id, and every
        // null number hashes to 31.
        return Objects.hash(item.getSeasonNumber());
    }

    /**
     * An interface to listen for season selection changes.
     */
    public interface SeasonSelectionListener {
        /**
         * Receives the clicked holder and its season.
         */
        void onSeasonSelected(ViewHolder holder, Season<ContentItem> season);
    }

    /**
     * ViewHolder to hold the season label view instances inside.
     */
    static class ViewHolder extends Presenter.ViewHolder {

        @BindView(R.id.season_label_title)
        TextView titleView;

        @BindView(R.id.season_label_selector_line)
        MenuSelectorLineView menuSelectorLineView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
