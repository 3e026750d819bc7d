/*
 * Renders one ButtonActionModel as a styled button row. Construction binds the views through
 * ButterKnife and applies the branding background and text colors once. bind then sets the label,
 * icons, click handling and focus listener each time the holder is reused. Clicks go first to the
 * adapter-wide listener and reach the model's own listener only when the adapter-wide one does not
 * consume them.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder;

import android.graphics.drawable.VectorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both are looked up from Components when each holder is created, and both feed the background
     * and tint colors.
     */
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

    @BindView(R2.id.btn_container)
    LinearLayout buttonContainer;

    @BindView(R2.id.btn_text)
    TextView buttonText;

    @BindView(R2.id.btn_icon_left)
    ImageView buttonIconLeft;

    @BindView(R2.id.btn_icon_right)
    ImageView buttonIconRight;
    private final ActionsButtonsAdapter.GlobalItemClickListener globalItemClickListener;

    public ButtonViewHolder(View itemView, ActionsButtonsAdapter.GlobalItemClickListener globalItemClickListener) {
        super(itemView);
        // Must run before setButtonStyle, which reads the bound views.
        ButterKnife.bind(this, itemView);
        this.globalItemClickListener = globalItemClickListener;

        setButtonStyle();
    }

    private void setButtonStyle() {
        buttonContainer.setBackground(UiUtils.createButtonBackground(itemView.getContext(), layoutConfig, buttonStyle));
        buttonText.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
    }

    public void bind(ButtonActionModel button) {
        // Styled text wins over plain text when both are set.
        if (button.getSpannableStringBuilder() != null) {
            buttonText.setText(button.getSpannableStringBuilder());
        } else {
            buttonText.setText(button.getText());
        }

        setButtonIcon(button);
        setClickListenerAction(button);
        setFocusListenerAction(button);
    }

    public void setButtonIcon(ButtonActionModel button) {
        // Both icons are cleared and hidden first, since a recycled holder may still show the
        // previous model's icons.
        buttonIconLeft.setBackgroundResource(0);
        buttonIconLeft.setVisibility(View.GONE);
        buttonIconRight.setBackgroundResource(0);
        buttonIconRight.setVisibility(View.GONE);

        if (button.getLeftDrawable() > 0) {
            // The cast requires the resource to be a vector drawable; any other drawable type
            // throws ClassCastException.
            VectorDrawable buttonVectorDrawable = (VectorDrawable) ContextCompat.getDrawable(
                    buttonIconLeft.getContext(), button.getLeftDrawable());
            // The icon stays hidden when no drawable comes back.
            if (buttonVectorDrawable != null) {
                // Uses the same state list as the text color, so the icon and the label change
                // color together.
                buttonVectorDrawable.setTintList(UiUtils.createButtonBrandingColorStateList(layoutConfig));
                buttonIconLeft.setBackground(buttonVectorDrawable);
                buttonIconLeft.setVisibility(View.VISIBLE);
            }
        }

        if (button.getRightDrawable() > 0) {
            VectorDrawable buttonVectorDrawable = (VectorDrawable) ContextCompat.getDrawable(
                    buttonIconRight.getContext(), button.getRightDrawable());
            if (buttonVectorDrawable != null) {
                buttonVectorDrawable.setTintList(UiUtils.createButtonBrandingColorStateList(layoutConfig));
                buttonIconRight.setBackground(buttonVectorDrawable);
                buttonIconRight.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setClickListenerAction(ButtonActionModel button) {
        // Each bind replaces the previous listener, so a click always acts on the model from the
        // latest bind.
        itemView.setOnClickListener((v) -> {
            /* Consume click if propagated */
            if (globalItemClickListener != null
                    && globalItemClickListener.onClick(button)) {
                return;
            }

            // When the model has no listener, a click that the global listener did not consume
            // does nothing.
            if (button.getOnModelClickListener() != null) {
                button.getOnModelClickListener().onClick();
            }
        });
    }

    protected void setFocusListenerAction(ButtonActionModel button) {
        // The model's listener, or none, replaces the one set by any earlier bind.
        itemView.setOnFocusChangeListener(button.getOnFocusChangeListener());
    }
}
