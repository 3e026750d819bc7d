/*
 * Holds the immutable data for one action button: its label, an optional styled label, optional
 * left and right drawable resources, its rank for sorting, and its click and focus listeners.
 * Every constructor delegates to the seven-argument one, filling omitted drawables with 0 and
 * omitted listeners or styled text with null.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.model;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;

/**
 * Represents Button model that will be set inside Action col row
 */
public class ButtonActionModel extends ActionModel {

    /**
     * 0 means no icon, because ButtonViewHolder shows an icon only for an id above 0.
     */
    @DrawableRes
    private final int leftDrawable;
    @DrawableRes
    private final int rightDrawable;
    private final String text;
    /**
     * When not null, ButtonViewHolder shows this instead of text.
     */
    private final SpannableStringBuilder spannableStringBuilder;
    /**
     * May be null, and the view holder then skips it on click.
     */
    private final ActionsButtonsAdapter.OnItemClickListener onModelClickListener;

    /**
     * Handed straight to the item view, so null removes any focus listener left by an earlier
     * bind.
     */
    @Nullable
    private final View.OnFocusChangeListener onFocusChangeListener;

    public ButtonActionModel(String text, DetailPageButtonOrder detailPageButtonOrder,
                             ActionsButtonsAdapter.OnItemClickListener listener) {
        this(0, 0, text, detailPageButtonOrder, listener, null, null);
    }

    public ButtonActionModel(int leftDrawable,
                             int rightDrawable,
                             String text,
                             DetailPageButtonOrder detailPageButtonOrder,
                             ActionsButtonsAdapter.OnItemClickListener listener) {
        this(leftDrawable, rightDrawable, text, detailPageButtonOrder,
                listener, null, null);
    }

    public ButtonActionModel(String text,
                             DetailPageButtonOrder detailPageButtonOrder,
                             ActionsButtonsAdapter.OnItemClickListener listener,
                             @Nullable View.OnFocusChangeListener focusChangeListener) {
        this(0, 0, text, detailPageButtonOrder, listener, focusChangeListener, null);
    }

    public ButtonActionModel(String text,
                             DetailPageButtonOrder detailPageButtonOrder,
                             ActionsButtonsAdapter.OnItemClickListener listener,
                             @Nullable View.OnFocusChangeListener focusChangeListener,
                             SpannableStringBuilder spannableStringBuilder) {
        this(0, 0, text, detailPageButtonOrder, listener, focusChangeListener, spannableStringBuilder);
    }

    /**
     * Takes the styled label before the click listener, which is the reverse of the five-argument
     * constructor above that also takes a focus listener.
     */
    public ButtonActionModel(String text,
                             DetailPageButtonOrder detailPageButtonOrder,
                             SpannableStringBuilder spannableStringBuilder,
                             ActionsButtonsAdapter.OnItemClickListener listener) {
        this(0, 0, text, detailPageButtonOrder, listener, null, spannableStringBuilder);
    }

    public ButtonActionModel(int leftDrawable,
                             int rightDrawable,
                             String text,
                             DetailPageButtonOrder detailPageButtonOrder,
                             ActionsButtonsAdapter.OnItemClickListener onModelClickListener,
                             @Nullable View.OnFocusChangeListener onFocusChangeListener,
                             SpannableStringBuilder spannableStringBuilder) {
        super(detailPageButtonOrder);
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
        this.text = text;
        this.onModelClickListener = onModelClickListener;
        this.onFocusChangeListener = onFocusChangeListener;
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public ActionsButtonsAdapter.OnItemClickListener getOnModelClickListener() {
        return onModelClickListener;
    }

    public @Nullable
    View.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public int getRightDrawable() {
        return rightDrawable;
    }

    public int getLeftDrawable() {
        return leftDrawable;
    }

    public String getText() {
        return text;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    @Override
    public boolean equals(Object object) {
        // Equality looks only at the plain text label. Two buttons with the same text but
        // different ranks, icons or listeners count as equal, and a model whose text is null
        // throws NullPointerException here.
        if (object instanceof ButtonActionModel) {
            return text.equals(((ButtonActionModel) object).text);
        }

        return false;
    }
}
