/*
 * Renders one content marker as a styled text label. Marker types arrive from an RxJava Single
 * subscribed on the io scheduler and observed on the main thread; they are narrowed by a type
 * filter and reduced to the highest-priority marker by the shared ContentMarkers component.
 * updateViewDetails maps that marker to a translated title and optional icon, then applies
 * padding, colours, font and a gradient background chosen by the configured style. It hides the
 * view when nothing is left to show. Rental markers keep a one-minute countdown that rewrites the
 * text. A new request disposes the pending subscription, each update cancels the running timer,
 * and detaching does both.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkerDetails;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkerStyle;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.config.model.module.MarkerType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.ContentProviderData;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.ContentMarkerProvider;

/**
 * View to display the content markers.
 */
public abstract class ContentMarkersView<TItem> extends FontTextView {
    private static final String TAG = LogTag.makeTag(ContentMarkersView.class);

    private final Translator translator = Components.get(Translator.class);
    /**
     * Protected so that subclasses can build the marker Single they pass to subscribeOnSingle.
     */
    protected final ContentMarkerProvider contentMarkerProvider = Components.get(ContentMarkerProvider.class);

    /**
     * At most one countdown runs at a time. It is cancelled for each new marker and on detach.
     */
    private CountDownTimer countDownTimer;

    /**
     * Holds the latest request's subscription, stored in onSubscribe so that the next request or a
     * detach can dispose it.
     */
    private Disposable contentMarkerDisposable = null;

    /**
     * Read only by createGradientDrawable, when a card marker asks for per-corner radii.
     */
    protected boolean roundedLeftBottom;
    protected boolean roundedLeftTop;
    protected boolean roundedRightBottom;
    protected boolean roundedRightTop;

    public ContentMarkersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentMarkersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without font padding, the marker's height comes only from the padding dimensions and the
        // text size.
        setIncludeFontPadding(false);
        // Runs during construction, so an override decides the default corners before any marker
        // is shown.
        initRoundedCorners();
    }

    /**
     * Init the default corner definition for the background gradient.
     */
    protected void initRoundedCorners() {
        // The arguments follow setRoundedCorners' order, so only the right top and right bottom
        // corners are rounded.
        setRoundedCorners(false, false, true, true);
    }

    /**
     * Define which corner of the background gradient should be rounded or flat.
     */
    public void setRoundedCorners(boolean leftTop, boolean leftBottom, boolean rightTop, boolean rightBottom) {
        // The parameter order (leftTop, leftBottom, rightTop, rightBottom) differs from the field
        // declaration order, so callers must follow this signature.
        roundedLeftTop = leftTop;
        roundedLeftBottom = leftBottom;
        roundedRightTop = rightTop;
        roundedRightBottom = rightBottom;
    }

    protected void subscribeOnSingle(Single<List<MarkerType>> singleMarkerList, ContentMarkers.TypeFilter typeFilter,
                                     TItem contentMarkerSource, boolean isCardMarker) {
        // Disposing the earlier subscription keeps a slower previous result from overwriting the
        // marker of this newer request.
        RxUtils.disposeSilently(contentMarkerDisposable);
        // The source's work runs on the io scheduler and the callbacks arrive on the main thread,
        // so the view is only touched there.
        singleMarkerList.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<MarkerType>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        contentMarkerDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(List<MarkerType> markerTypes) {
                        // Keeps only the types listed in the filter; an empty list is still passed
                        // on to the priority lookup.
                        List<MarkerType> markerList = markerTypes.stream()
                                .filter(filter -> typeFilter.getMarkers().contains(filter))
                                .collect(Collectors.toList());
                        ContentMarkerDetails contentMarker = getHighestPriorityContentMarker(markerList);
                        updateViewDetails(contentMarker, contentMarkerSource, isCardMarker);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup logs the message and hides the label instead of leaving
                        // an older marker visible.
                        Log.e(TAG, e.getMessage());
                        setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Get the highest priority content marker from the list of markers.
     */
    protected ContentMarkerDetails getHighestPriorityContentMarker(List<MarkerType> markerList) {
        // Priority ordering comes from the shared ContentMarkers configuration; this view only
        // supplies the filtered types.
        return Components.get(ContentMarkers.class).getHighestPriorityContentMarker(markerList);
    }

    protected void updateViewDetails(ContentMarkerDetails marker, TItem contentMarkerSource, boolean isCardMarker) {
        // Cancelled first so that a rental countdown from an earlier marker cannot rewrite this
        // marker's text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // A null marker hides the view; its old text and style remain but are not drawn.
        if(marker == null) {
            setVisibility(View.GONE);
            return;
        }

        // An empty title and a zero icon together mean there is nothing to show, so any branch
        // that sets neither leaves the view hidden.
        String title = "";
        int iconBackgroundResourceId = 0;

        switch (marker.getMarkerType()) {
            case PAST:
                title = translator.get("CONTENT_MARKER_PAST");
                break;

            case NOW:
                title = translator.get("CONTENT_MARKER_NOW");
                break;

            case LIVE:
                title = translator.get("CONTENT_MARKER_LIVE");
                break;

            case UPCOMING:
                title = translator.get("CONTENT_MARKER_UPCOMING");
                break;

            case NOW_PLAYING:
                title = translator.get("CONTENT_MARKER_NOW_PLAYING");
                break;

            case FREE:
                title = translator.get("CONTENT_MARKER_FREE");
                break;

            case NEW:
                title = translator.get("CONTENT_MARKER_NEW");
                break;

            case NEW_EPISODES:
                title = translator.get("CONTENT_MARKER_NEW_EPISODES");
                break;

            case RENTAL_REMAINING_TYPE:
                // A rental marker needs a VodItem source with time left; otherwise it stays empty
                // and the view is hidden.
                if (contentMarkerSource instanceof VodItem) {
                    long rentalRemainingTime = ((VodItem) contentMarkerSource).getRentalRemainingTime();
                    if (rentalRemainingTime > 0) {
                        iconBackgroundResourceId = R.drawable.ico_clock;
                        // Example: with 5,400,000 ms left, the clock icon is set, a countdown
                        // starts that ticks each minute, and the rental template shows 1 hour and
                        // 30 minutes.
                        startRemainingTimeCountDown(rentalRemainingTime);
                        title = getRemainingTimeText(rentalRemainingTime);
                    }
                }
                break;

            case NOT_INCLUDED:
                title = translator.get("CONTENT_MARKER_NOT_SUBSCRIBED");
                break;

            case SUBSCRIBED:
                title = translator.get("CONTENT_MARKER_SUBSCRIBED");
                iconBackgroundResourceId = R.drawable.ico_checkmark_purchased;
                break;

            case PURCHASED:
                title = translator.get("CONTENT_MARKER_BOUGHT");
                iconBackgroundResourceId = R.drawable.ico_checkmark_purchased;
                break;

            case CONTENT_PROVIDER:
                // The provider title is shown in upper case; a source that is not
                // ContentProviderData, or a blank title, leaves the marker empty.
                if (contentMarkerSource instanceof ContentProviderData) {
                    String contentProviderTitle = ((ContentProviderData) contentMarkerSource).getTitle();
                    if (!StringUtils.isBlank(contentProviderTitle)) {
                        title = Objects.requireNonNull(contentProviderTitle).toUpperCase();
                    }
                }
                break;
        }

        // An icon alone is enough to show the marker, even when the title is empty.
        if (!TextUtils.isEmpty(title) || iconBackgroundResourceId != 0) {
            setText(title);
            // The style is applied each time the marker is shown, because the same view can switch
            // between markers with different colours.
            setLeftDrawable(iconBackgroundResourceId);
            applyMarkerStyle(marker, isCardMarker);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void setLeftDrawable(int iconBackgroundResourceId) {
        // Zero clears the start drawable, so a reused view drops the icon of its previous marker.
        if(iconBackgroundResourceId != 0) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconBackgroundResourceId, 0, 0, 0);
        } else {
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Perform the RemainingTime countdown
     * @param remainingTimeInMillis The milliseconds content marker should be visible
     */
    private void startRemainingTimeCountDown(long remainingTimeInMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down the full remaining time with a one-minute tick interval, so the text changes
        // about once a minute.
        countDownTimer = new CountDownTimer(remainingTimeInMillis, TimeUnit.MINUTES.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                ContentMarkersView.this.setText(getRemainingTimeText(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // When the time runs out the label is hidden; the markers are not fetched again.
                setVisibility(GONE);
            }
        }.start();
    }

    private String getRemainingTimeText(long millis) {
        // Example: 9,000,000 ms gives 2 hours, and the 1,800,000 ms left over gives 30 minutes.
        // Seconds are dropped and hours are not split into days, so 30 hours shows as 30.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.HOURS.toMillis(hours));
        // The translated template is expected to contain the %hours% and %minutes% placeholders;
        // without them the numbers do not appear.
        return translator.get("CONTENT_MARKER_RENTAL_TIME_REMAINING")
                .replace("%hours%", String.valueOf(hours))
                .replace("%minutes%", String.valueOf(minutes));
    }

    /**
     * Updates the view style according marker details fetched from the config.
     */
    private void applyMarkerStyle(ContentMarkerDetails contentMarkerDetails, boolean isCardMarker) {
        ContentMarkerStyle markerStyle = Components.get(ContentMarkerStyle.class);
        // Only the CLARO value selects the alternate dimensions and the DETAIL_BOLD font; every
        // other style value uses the default style.
        switch (markerStyle) {
            case CLARO:
                applyClaroMarkerStyle(contentMarkerDetails, isCardMarker);
                break;
            default:
                applyDefaultMarkerStyle(contentMarkerDetails, isCardMarker);
                break;
        }
    }

    private void applyDefaultMarkerStyle(ContentMarkerDetails contentMarkerDetails, boolean isCardMarker) {
        Resources resources = getContext().getResources();

        setPadding(resources.getDimensionPixelOffset(R.dimen.content_marker_horizontal_padding),
                resources.getDimensionPixelOffset(R.dimen.content_marker_top_padding),
                resources.getDimensionPixelOffset(R.dimen.content_marker_horizontal_padding),
                resources.getDimensionPixelOffset(R.dimen.content_marker_bottom_padding));

        // Transparency is applied as the alpha of the whole view, so the text and the background
        // fade together.
        setAlpha(contentMarkerDetails.getTransparency());
        setTextColor(contentMarkerDetails.getColor());

        // Without a gradient, the background colour is passed as both ends, which gives a flat
        // fill. Non-card markers round every corner, while card markers follow the corner flags.
        GradientDrawable gradientDrawable = contentMarkerDetails.hasGradient()
                ? createGradientDrawable(contentMarkerDetails.getGradient().getFromColor(),
                                contentMarkerDetails.getGradient().getToColor(), !isCardMarker)
                : createGradientDrawable(contentMarkerDetails.getBackground(),
                                contentMarkerDetails.getBackground(), !isCardMarker);

        setBackground(gradientDrawable);

        setFontType(FontType.BOLD);
        // getDimension already returns pixels, so the size is set in px to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.content_marker_text_size));
        // Adds the dimension as extra line spacing while keeping the line height multiplier at 1.
        setLineSpacing(resources.getDimension(R.dimen.content_marker_line_spacing_extra), 1f);
    }

    private void applyClaroMarkerStyle(ContentMarkerDetails contentMarkerDetails, boolean isCardMarker) {
        Resources resources = getContext().getResources();

        setPadding(resources.getDimensionPixelOffset(R.dimen.claro_content_marker_horizontal_padding),
                resources.getDimensionPixelOffset(R.dimen.claro_content_marker_top_padding),
                resources.getDimensionPixelOffset(R.dimen.claro_content_marker_horizontal_padding),
                resources.getDimensionPixelOffset(R.dimen.claro_content_marker_bottom_padding));

        setAlpha(contentMarkerDetails.getTransparency());
        setTextColor(contentMarkerDetails.getColor());

        GradientDrawable gradientDrawable = contentMarkerDetails.hasGradient()
                ? createGradientDrawable(contentMarkerDetails.getGradient().getFromColor(),
                contentMarkerDetails.getGradient().getToColor(), !isCardMarker)
                : createGradientDrawable(contentMarkerDetails.getBackground(),
                contentMarkerDetails.getBackground(), !isCardMarker);

        setBackground(gradientDrawable);

        setFontType(FontType.DETAIL_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.claro_content_marker_text_size));
        setLineSpacing(resources.getDimension(R.dimen.claro_content_marker_line_spacing_extra), 1f);
    }

    private GradientDrawable createGradientDrawable(int fromColor, int toColor, boolean fullCorner) {
        int[] gradientColors = {fromColor, toColor};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);

        // GradientDrawable radii are in pixels, so this is 5 px at any screen density.
        int roundedCornerRadiusSize = 5;

        if (fullCorner) {
            // Full-corner markers round all four corners and ignore the per-corner flags.
            gd.setCornerRadius(roundedCornerRadiusSize);
        } else {
            // The eight values are x/y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left. With the default flags this is {0,0,5,5,5,5,0,0}, which
            // rounds only the right side.
            gd.setCornerRadii(new float[]{
                    roundedLeftTop ? roundedCornerRadiusSize : 0, roundedLeftTop ? roundedCornerRadiusSize : 0,
                    roundedRightTop ? roundedCornerRadiusSize : 0, roundedRightTop ? roundedCornerRadiusSize : 0,
                    roundedRightBottom ? roundedCornerRadiusSize : 0, roundedRightBottom ? roundedCornerRadiusSize : 0,
                    roundedLeftBottom ? roundedCornerRadiusSize : 0, roundedLeftBottom ? roundedCornerRadiusSize : 0
            });
        }
        return gd;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and the pending subscription before the view leaves the window, so
        // neither can call back into a detached view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        RxUtils.disposeSilently(contentMarkerDisposable);
        super.onDetachedFromWindow();
    }
}
