/*
 * Shows a player icon together with a title, and forwards the title text, the icon resource and
 * the click listener to those two children once they are bound after inflation.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PlayerButtonView extends LinearLayout {

    @BindView(R.id.player_icon_item_icon)
    PlayerIconView mPlayerIcon;
    @BindView(R.id.player_icon_item_title)
    FontTextView mPlayerIconTitle;

    public PlayerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The icon and title are this row's children in the layout that holds it.
        ButterKnife.bind(this, this);
    }

    public void setTitle(String text) {
        mPlayerIconTitle.setText(text);
    }

    /**
     * The id is stored on the icon before its drawable is set, because refreshDrawableState makes
     * the icon recolor the paths of the vector it loads from that stored id.
     */
    public void setResourceId(int id) {
        mPlayerIcon.setResourceId(id);
        mPlayerIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), id, null));
        mPlayerIcon.refreshDrawableState();
    }

    /**
     * Clicks are handed to the icon alone, so the row itself never receives this listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mPlayerIcon.setOnClickListener(l);
    }
}
