/*
 * Shows a full-screen sequence of hints, each with one or more background images, stepping through
 * them with next and previous buttons. Next moves through a hint's images and then on to the
 * following hint; previous moves back only within the current hint. Each hint is marked as viewed
 * in the config as soon as it is shown. Images load through Glide, either from a URL or from a
 * drawable resource name, and the Back key dismisses the dialog.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.Hint;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class HintsDialog extends BaseDialogFragment {
    @BindView(R.id.next_btn)
    TextView mNextBtn;
    @BindView(R.id.previous_btn)
    TextView mPreviousBtn;
    @BindView(R.id.bg_img)
    ImageView mBgImg;

    /**
     * This comes from the arguments set by newInstance and must hold at least one hint, since
     * initHint indexes it without checks.
     */
    private Hint[] mHints;
    /**
     * mImagePos indexes the current hint's images, and mCurrentHint indexes mHints.
     */
    private int mImagePos = 0;
    private int mCurrentHint = 0;

    private final Translator mTranslator = Components.get(Translator.class);

    public static HintsDialog newInstance(Hint... hints) {
        Bundle args = new Bundle();
        // The varargs array is stored as a Serializable under "model" and read back under the same
        // key in onCreate.
        args.putSerializable("model", hints);

        HintsDialog instance = new HintsDialog();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mHints = (Hint[]) getArguments().getSerializable("model");
        }
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.FullDialogTheme);
        if (dialog.getWindow() != null) {
            // Window animations are set only when the dialog already has a window.
            dialog.getWindow().setWindowAnimations(R.style.HintDialogAnimation);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hints, container, false);
        ButterKnife.bind(this, view);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);
        // Both buttons get a background and text colors built from the layout config and button
        // style, plus translated labels.
        mPreviousBtn.setBackground(UiUtils.createButtonBackground(view.getContext(), layoutConfig, buttonStyle));
        mPreviousBtn.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        mPreviousBtn.setText(mTranslator.get("HINTS_BUTTON_PREVIOUS"));
        mNextBtn.setBackground(UiUtils.createButtonBackground(view.getContext(), layoutConfig, buttonStyle));
        mNextBtn.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        mNextBtn.setText(mTranslator.get("HINTS_BUTTON_NEXT"));

        // This must run after ButterKnife.bind, because initHint touches the bound buttons and
        // image view.
        initHint();

        return view;
    }

    /**
     * Init the hint by multiple images
     */
    public void initHint() {
        // Every hint starts at its first image with previous hidden. The label reads Next when the
        // hint has several screens and Done otherwise.
        Hint hint = mHints[mCurrentHint];

        mPreviousBtn.setVisibility(View.GONE);
        mImagePos = 0;
        if (hint.hasMultipleScreens()) {
            mNextBtn.setText(mTranslator.get("HINTS_BUTTON_NEXT"));
        } else {
            mNextBtn.setText(mTranslator.get("HINTS_BUTTON_DONE"));
        }

        loadNewImage();

        // The hint is marked viewed when it is shown, not when the user finishes it.
        Components.get(ConfigHandler.class).setHintViewed(hint.getId(), true);
    }

    /**
     * For a hint with 3 images starting at position 0, the first click moves to 1 and shows
     * previous. The second moves to 2, which is the last image, so the label becomes Done. The
     * third either dismisses, on the last hint, or starts the next hint.
     */
    @OnClick
    public void onNextClick(View v) {
        if (isLastImage()) {
            if (isLastHint()) {
                dismiss();
            } else {
                mCurrentHint++;
                initHint();
            }
        } else {
            mImagePos++;
            if (isLastImage()) {
                mNextBtn.setText(mTranslator.get("HINTS_BUTTON_DONE"));
            }

            mPreviousBtn.setVisibility(View.VISIBLE);
            loadNewImage();
        }
    }

    private boolean isLastHint() {
        return (mCurrentHint + 1) == mHints.length;
    }

    private boolean isLastImage() {
        return (mImagePos + 1) == mHints[mCurrentHint].getImages().size();
    }

    private boolean isFirstImage() {
        return mImagePos == 0;
    }

    /**
     * There is no lower-bound check; the method relies on the previous button being hidden at
     * position 0. The label goes back to Next because at least one image now follows.
     */
    @OnClick
    public void onPreviousClick(View v) {
        mImagePos--;
        if (isFirstImage()) {
            mPreviousBtn.setVisibility(View.GONE);
        }

        mNextBtn.setText(mTranslator.get("HINTS_BUTTON_NEXT"));
        loadNewImage();
    }

    private void loadNewImage() {
        // The old image is cleared first, so a null image name leaves the view empty rather than
        // showing the previous hint's picture.
        Glide.with(getActivity()).clear(mBgImg);

        String image = mHints[mCurrentHint].getImage(mImagePos);
        if (image == null) {
            return;
        }

        // A valid URL is loaded directly. Any other string is treated as a drawable resource name
        // in the app package, and getIdentifier returns 0 when no such name exists.
        if (URLUtil.isValidUrl(image)) {
            RequestBuilder<Drawable> builder = Glide.with(getActivity())
                    .load(image)
                    .format(DecodeFormat.PREFER_ARGB_8888);
            builder.transition(new DrawableTransitionOptions().crossFade(600))
                    .into(mBgImg);
        } else {
            int resId = getResources().getIdentifier(image, "drawable", getActivity().getPackageName());
            RequestBuilder<Drawable> builder = Glide.with(getActivity())
                    .load(resId)
                    .format(DecodeFormat.PREFER_ARGB_8888);
            builder.transition(new DrawableTransitionOptions().crossFade(600))
                    .into(mBgImg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Activity activity = getActivity();
        // Clearing is done only when the helper accepts the activity, since Glide.with refuses a
        // destroyed activity.
        if (SystemUtils.isValidContextForGlide(activity)) {
            Glide.with(activity).clear((mBgImg));
        }
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // The base result is ignored. Back on key up dismisses and is consumed; every other key is
        // reported as unhandled.
        super.onKeyUp(event);

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return false;
    }
}
