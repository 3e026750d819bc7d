/*
 * Presents one guide row per channel: a channel number, a name, a logo and a horizontal grid of
 * that channel's broadcasts. Creating a holder wires the inner grid to an ArrayObjectAdapter
 * through an ItemBridgeAdapter. That adapter is backed by an EpgProgramPresenter sharing the
 * timeline view, the selection and click listeners and the recycled view pool. A full bind fills
 * the channel info, starts the logo load, replaces the broadcast list and sets the row's focus
 * alignment. A payload bind only swaps the broadcast list, and unbinding detaches the grid's
 * adapter and clears the logo load.
 */
package tv.caldelio.threeready.ui.claro.tvguide.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgBroadcastSelectedListener;
import tv.caldelio.threeready.ui.claro.tvguide.listener.EpgProgramClickListener;
import tv.caldelio.threeready.ui.claro.tvguide.model.EpgChannelRowModel;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgProgramRowGridView;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgTimeLineView;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class EpgChannelRowPresenter extends BasePresenter<EpgChannelRowPresenter.ViewHolder, EpgChannelRowModel> {
    private static final String TAG = EpgChannelRowPresenter.class.getName();
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final EpgBroadcastSelectedListener broadcastSelectedListener;
    private final EpgProgramClickListener epgProgramClickListener;
    private final EpgTimeLineView timeLineView;

    public EpgChannelRowPresenter(Context context, EpgTimeLineView timeLineView, EpgBroadcastSelectedListener broadcastSelectedListener, EpgProgramClickListener epgProgramClickListener) {
        super(context);
        this.broadcastSelectedListener = broadcastSelectedListener;
        this.epgProgramClickListener = epgProgramClickListener;
        this.timeLineView = timeLineView;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        View v = LayoutInflater.from(context).inflate(R.layout.epg_grid_channel_layout, parent, false);
        EpgChannelRowPresenter.ViewHolder viewHolder = new EpgChannelRowPresenter.ViewHolder(v);
        viewHolder.adapter.setHasStableIds(true);
        viewHolder.programGridView.setHasFixedSize(true);
        // With no item animator, swapping the broadcast list on rebind shows no change animations.
        viewHolder.programGridView.setItemAnimator(null);
        viewHolder.programGridView.setTimeline(timeLineView);
        // The recycled view pool comes from the caller, so program item views can be reused
        // between channel rows.
        viewHolder.itemBridgeAdapter = new ItemBridgeAdapter(viewHolder.adapter,
                new EpgProgramPresenter(context, timeLineView, broadcastSelectedListener, epgProgramClickListener), recycledViewPool);

        // These colors depend only on layoutConfig, so they are set once per holder rather than on
        // each bind.
        viewHolder.channelNumberTv.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        viewHolder.channelName.setTextColor(layoutConfig.getFontColor());
        viewHolder.backgroundView.setBackground(UiUtils.createEpgProgramBackgroundDrawable(context, layoutConfig));
        return viewHolder;
    }

    @Override
    public void onBindHolder(EpgChannelRowPresenter.ViewHolder holder, EpgChannelRowModel item, final List payloads) {
        // Partial update: only a payload whose first element is an EpgChannelRowModel has an
        // effect here. It swaps the broadcast list, taken from that payload rather than from item,
        // and resets the scroll. Channel number, name and logo stay as they are, and any other
        // payload does nothing in this overload.
        if (!payloads.isEmpty() && payloads.get(0) instanceof EpgChannelRowModel) {
            holder.adapter.setItems(getEpgBroadcastList((EpgChannelRowModel) payloads.get(0)), null);
            holder.programGridView.resetScroll();
        }
    }

    @Override
    public void onBindHolder(EpgChannelRowPresenter.ViewHolder holder, EpgChannelRowModel model) {
        Log.d(TAG, "onBindHolder");
        TvChannel channel = model.getChannel();
        updateChannelNumber(holder, channel);
        holder.channelName.setText(channel.getName());
        // Shown again on every bind, because a reused holder may still have the name hidden from
        // an earlier logo load.
        holder.channelName.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(new TvChannelReference(channel.getId()))
                .override(context.getResources().getDimensionPixelOffset(R.dimen.epg_grid_channel_icon_width), context.getResources().getDimensionPixelOffset(R.dimen.epg_grid_channel_icon_height))
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    // On failure the name stays visible in place of a logo, and returning false
                    // leaves the default failure handling to Glide.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once a logo has loaded it takes the place of the text name; returning
                        // false still lets Glide set the drawable into the logo view.
                        holder.channelName.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.logoView);

        holder.adapter.setItems(getEpgBroadcastList(model), null);
        // The adapter is attached on every full bind because onUnbindHolder detaches it.
        holder.programGridView.setAdapter(holder.itemBridgeAdapter);
        holder.programGridView.resetScroll();
        updateRowAlignment(holder);
    }

    @Override
    public long getStableId(EpgChannelRowModel item) {
        // Objects.hash with one argument returns 31 plus the id's hash code (31 for a null id), so
        // rows are identified by channel id alone.
        return Objects.hash(item.getChannel().getId());
    }


    /**
     * Update the alignment of the row.
     */
    private void updateRowAlignment(EpgChannelRowPresenter.ViewHolder viewHolder) {
        // The row view must carry an Integer tag under this key before binding; if the tag is
        // missing, unboxing it fails.
        int adapterPosition = (int) viewHolder.view.getTag(R.integer.normalized_adapter_position);

        ItemAlignmentFacet itemAlignmentFacet = new ItemAlignmentFacet();
        ItemAlignmentFacet.ItemAlignmentDef alignmentDef = new ItemAlignmentFacet.ItemAlignmentDef();
        itemAlignmentFacet.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[]{alignmentDef});

        // Offset the alignment by the height of the rows above, at most two rows.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.view.getLayoutParams();
        // Example: a height of 100 px with margins of 5 and 5 gives 110. Row 0 then gets offset 0,
        // row 1 gets -110, and row 2 or later gets -220.
        int viewHeight = marginLayoutParams.height + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;

        if (adapterPosition == 0) {
            alignmentDef.setItemAlignmentOffset(0);
        } else if (adapterPosition == 1) {
            alignmentDef.setItemAlignmentOffset(-viewHeight);
        } else {
            alignmentDef.setItemAlignmentOffset(-2 * viewHeight);
        }
        // -1 is leanback's ITEM_ALIGN_OFFSET_PERCENT_DISABLED, so only the pixel offset positions
        // the row.
        alignmentDef.setItemAlignmentOffsetPercent(-1);

        viewHolder.setFacet(ItemAlignmentFacet.class, itemAlignmentFacet);
    }

    private List<Broadcast> getEpgBroadcastList(EpgChannelRowModel model) {
        // Both bind paths read the broadcast list through this method.
        return model.getPrograms();
    }

    /**
     * Update the channel number for a channel entry.
     */
    private void updateChannelNumber(EpgChannelRowPresenter.ViewHolder viewHolder, TvChannel channel) {
        viewHolder.channelNumberTv.setText(String.valueOf(channel.getNumber()));
    }

    @Override
    public void onUnbindHolder(EpgChannelRowPresenter.ViewHolder holder) {
        super.onUnbindHolder(holder);
        // A null adapter removes the grid's program views; the next full bind attaches the adapter
        // again.
        holder.programGridView.setAdapter(null);
        // Clearing the logo target cancels a pending load, so it cannot land on the holder after
        // reuse.
        Glide.with(context).clear(holder.logoView);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.channel_name)
        protected FontTextView channelName;

        @BindView(R.id.channel_logo)
        protected ImageView logoView;

        @BindView(R.id.epg_grid_channel_info_background)
        protected View backgroundView;

        @BindView(R.id.channel_program_grid)
        protected EpgProgramRowGridView programGridView;

        @BindView(R.id.channel_position)
        protected TextView channelNumberTv;

        /**
         * Each row owns its broadcast adapter. itemBridgeAdapter is set only in onCreateViewHolder
         * and must exist before a full bind attaches it.
         */
        private final ArrayObjectAdapter adapter = new ArrayObjectAdapter();
        private ItemBridgeAdapter itemBridgeAdapter;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
