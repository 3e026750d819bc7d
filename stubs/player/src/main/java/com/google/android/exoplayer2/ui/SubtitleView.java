/*
 * Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. It holds
 * only the members the Bitmovin player files and the player wrapper use.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current cues: their text in one text view at the bottom, in the set style and size,
 * and the first bitmap cue in an image view.
 */
public class SubtitleView extends FrameLayout {
    private final TextView textView;
    private final ImageView imageView;
    private final List<Cue> cues = new ArrayList<>();
    private boolean applyEmbeddedStyles = true;
    private boolean applyEmbeddedFontSizes = true;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    public void setStyle(CaptionStyleCompat style) {
        textView.setTextColor(style.foregroundColor);
        textView.setBackgroundColor(style.backgroundColor);
        if (style.typeface != null) {
            textView.setTypeface(style.typeface);
        }
        if (style.edgeType == CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW) {
            textView.setShadowLayer(2f, 2f, 2f, style.edgeColor);
        } else {
            textView.setShadowLayer(0f, 0f, 0f, 0);
        }
    }

    public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
        this.applyEmbeddedStyles = applyEmbeddedStyles;
    }

    public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
        this.applyEmbeddedFontSizes = applyEmbeddedFontSizes;
    }

    public void setFixedTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    /** A null list clears the view. */
    public void setCues(List<Cue> cues) {
        this.cues.clear();
        if (cues != null) {
            this.cues.addAll(cues);
        }
        StringBuilder text = new StringBuilder();
        imageView.setImageBitmap(null);
        for (Cue cue : this.cues) {
            if (cue.bitmap != null) {
                imageView.setImageBitmap(cue.bitmap);
            } else if (cue.text != null) {
                text.append(text.length() > 0 ? "\n" : "").append(applyEmbeddedStyles ? cue.text : cue.text.toString());
            }
        }
        textView.setText(text);
    }
}
