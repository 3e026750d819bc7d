package tv.caldelio.threeready.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Row of content icons that always keeps the same order, whichever icons are shown: parental
 * rating, Dolby, then the icons of the subclasses.
 */
public class BaseOrderedIconsContainer extends LinearLayout {

    protected static final int SLOT_PARENTAL_RATING = 0;
    protected static final int SLOT_DOLBY = 1;

    public BaseOrderedIconsContainer(Context context) {
        this(context, null);
    }

    public BaseOrderedIconsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseOrderedIconsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the age rating icon; self-rated content gets the alternative icon.
     *
     * @return true if an icon is shown, false when the rating is unknown.
     */
    public boolean showParentalRating(ParentalRating rating, boolean selfParental) {
        if (rating == null || rating == ParentalRating.NotReceived || rating == ParentalRating.Undefined) {
            hideParentalRating();
            return false;
        }
        showIcon(SLOT_PARENTAL_RATING, UiUtils.getParentalRatingIcon(rating, selfParental));
        return true;
    }

    public void hideParentalRating() {
        hideIcon(SLOT_PARENTAL_RATING);
    }

    public void showDolby() {
        showIcon(SLOT_DOLBY, R.drawable.ic_ico_dolby);
    }

    public void hideDolby() {
        hideIcon(SLOT_DOLBY);
    }

    public void hideAll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Shows the icon of the slot, adding its view before the views of higher slots.
     */
    protected void showIcon(int slot, @DrawableRes int drawable) {
        ImageView icon = findIcon(slot);
        if (icon == null) {
            icon = new ImageView(getContext());
            icon.setTag(slot);
            icon.setAdjustViewBounds(true);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.ordered_icons_spacing));
            int index = 0;
            while (index < getChildCount() && (int) getChildAt(index).getTag() < slot) {
                index++;
            }
            addView(icon, index, params);
        }
        icon.setImageResource(drawable);
        icon.setVisibility(VISIBLE);
    }

    protected void hideIcon(int slot) {
        View icon = findIcon(slot);
        if (icon != null) {
            icon.setVisibility(GONE);
        }
    }

    private ImageView findIcon(int slot) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Integer && (int) child.getTag() == slot) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
