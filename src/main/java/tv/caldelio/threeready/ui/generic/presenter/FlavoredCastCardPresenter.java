/*
 * Shows a cast member as a person card with a circular photo loaded by Glide and the member's
 * name, leaving click handling to subclasses.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.ui.R;

public class FlavoredCastCardPresenter extends PersonCardPresenter<Cast> {
    
    private static final String TAG = LogTag.makeTag(FlavoredCastCardPresenter.class);
    private final HomeHandler homeHandler;

    public FlavoredCastCardPresenter(Context context) {
        super(context);
        homeHandler = Components.get(HomeHandler.class);
    }

    @Override
    public long getStableId(Cast item) {
        // Keyed on name only, so two cast entries with the same name share a stable ID.
        return Objects.hash(item.getName());
    }

    @Override
    protected void updatePersonImage(ViewHolder holder, Cast item) {
        // Loads the Cast object itself as the Glide model; the anonymous image stands in while
        // loading, on error and when the model is null, and the result is circle-cropped.
        Glide.with(context)
                .load(item)
                .placeholder(R.drawable.character_card_anonim_image)
                .error(R.drawable.character_card_anonim_image)
                .fallback(R.drawable.character_card_anonim_image)
                .circleCrop()
                .into(holder.personImage);
    }

    @Override
    protected String getName(Cast item) {
        return item.getName();
    }

    /**
     * Called by CastCardPresenter after a click the parent did not consume; override to act on it.
     */
    protected void handleOnClick(ViewHolder holder, Cast item) {
        // No click handling by default.
    }
}
