/*
 * Fragment that renders one notification from a serializable model: a title, an optional subtext,
 * an optional error code line and an optional icon, with colours taken from LayoutConfig. Builder
 * collects the values, and newInstance stores the model both in a field and in the argument
 * bundle, which onCreate reads back after recreation. Auto-hiding only starts once
 * registerNotificationCallback creates the handler and runnable; before that, hideNotification
 * does nothing. The delay comes from the model's Timeout level, mapped to configured durations in
 * seconds and converted to milliseconds. Pending timeouts and running animations are cancelled
 * when the view is destroyed.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.NotificationSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.api.log.model.Error;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class Notification extends BaseFragment {
    private static final String TAG = LogTag.makeTag(Notification.class);

    /**
     * Key under which newInstance stores the model in the fragment arguments.
     */
    private static final String EXTRA_NOTIFICATION_MODEL = "extra.NOTIFICATION_MODEL";

    @BindView(R.id.notification_title)
    protected TextView titleView;
    @BindView(R.id.notification_subtext)
    protected TextView subTextView;
    @BindView(R.id.notification_code_name)
    protected TextView errorCodeName;
    @BindView(R.id.notification_icon)
    protected ImageView notificationIcon;
    @BindView(R.id.top_notification_background)
    protected View background;

    protected final Translator translator = Components.get(Translator.class);
    private final Navigator navigator = Components.get(Navigator.class);
    protected final NotificationSettings notificationSettings = Components.get(NotificationSettings.class);

    /**
     * Both are null until registerNotificationCallback sets them, and hideNotification checks the
     * handler to decide whether to schedule anything.
     */
    protected Handler timeoutHandler;
    protected Runnable timeoutRunnable;

    /**
     * Cancelled in onDestroyView if it is still running.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    // Notification model.
    NotificationModel model;

    /**
     * Creates a notification.
     *
     * @param model The model to create the notification from.
     */
    protected static Notification newInstance(NotificationModel model) {
        Notification notification = new Notification();
        // The field is set for immediate use, and the bundle copy lets the model survive fragment
        // recreation, when fields are reset.
        notification.model = model;

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_NOTIFICATION_MODEL, model);
        notification.setArguments(args);
        return notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Restores the model from the arguments and overwrites whatever newInstance put in the
            // field.
            model = (NotificationModel) getArguments().getSerializable(EXTRA_NOTIFICATION_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Without a model only the error code line is hidden; the title and subtext keep their
        // layout defaults and no timeout is scheduled.
        if (model == null) {
            errorCodeName.setVisibility(View.GONE);
        } else {
            titleView.setText(model.getTitle());

            if (!TextUtils.isEmpty(model.getSubtext())) {
                subTextView.setText(model.getSubtext());
                subTextView.setVisibility(View.VISIBLE);
            } else {
                subTextView.setVisibility(View.GONE);
                // Without a subtext, the title's line limit is taken from the
                // notification_description_max_line resource.
                titleView.setMaxLines(getResources().getInteger(R.integer.notification_description_max_line));
            }

            if (!TextUtils.isEmpty(model.getErrorCode())) {
                // For example, the error code E42 is shown as the ERR_CODE translation, a space,
                // then E42.
                StringBuilder text = new StringBuilder()
                        .append(translator.get("ERR_CODE")).append(" ")
                        .append(model.getErrorCode());
                errorCodeName.setText(text);
                errorCodeName.setVisibility(View.VISIBLE);
            } else {
                errorCodeName.setVisibility(View.GONE);
            }

            // An icon id of 0, the Builder default, hides the icon view.
            if (model.getIconId() != 0) {
                notificationIcon.setImageResource(model.getIconId());
                notificationIcon.setVisibility(View.VISIBLE);
            } else {
                notificationIcon.setVisibility(View.GONE);
            }

            // The value is in milliseconds: a normal duration of 5 seconds gives 5000. Scheduling
            // only happens here if a callback is already registered.
            long timeout = getTimeOutSeconds();
            if (timeout > 0) {
                hideNotification(timeout);
            }
        }

        // Branding is applied whether or not a model exists.
        initBranding();
    }

    private void initBranding() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        int color = layoutConfig.getNotificationBackgroundColor();

        background.setBackgroundColor(color);
        titleView.setTextColor(layoutConfig.getFontColor());
        subTextView.setTextColor(layoutConfig.getFontColor());
        errorCodeName.setTextColor(layoutConfig.getFontColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (timeoutHandler != null && timeoutRunnable != null) {
            // Removes a pending timeout so the listener is not asked to remove a notification
            // whose view is gone.
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public boolean onError(Error error) {
        // Provisioning errors, matched by code ignoring case, return false instead of going
        // through BaseFragment's handling.
        if (ErrorType.PROVISIONING.getCode().equalsIgnoreCase(error.getErrorCode())) {
            return false;
        }
        return super.onError(error);
    }

    public void registerNotificationCallback(NotificationListener listener) {
        // Only the first registration takes effect; the runnable keeps that listener, and later
        // calls with another listener are ignored. The initial hide is scheduled with the model's
        // timeout.
        if (timeoutRunnable == null) {
            timeoutHandler = new Handler(Looper.getMainLooper());
            timeoutRunnable = () -> listener.removeNotification(Notification.this);
            hideNotification(getTimeout());
        }
    }

    /**
     * Compares the relevant fields.
     *
     * @return {@code true} if the notification is about the same event, otherwise {@code false}.
     */
    public boolean equals(Notification obj) {
        // This overload takes a Notification, so Object.equals is unchanged and collections do not
        // use it. Strings are compared by content and the icon id by value. The model must be
        // non-null on both sides.
        return getTitle().equals(obj.getTitle()) &&
                getSubText().equals(obj.getSubText()) &&
                getErrorCodeName().equals(obj.getErrorCodeName()) &&
                getIcon() == obj.getIcon();
    }

    public void hideNotification() {
        // A delay of 0 removes the notification on the next pass of the main looper.
        hideNotification(0);
    }

    public void hideNotification(long timeout) {
        // A hidden fragment gets no new removal scheduled.
        if (isHidden()) {
            return;
        }

        if (timeoutHandler != null) {
            // Removing before posting replaces an earlier deadline instead of adding a second
            // removal.
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, timeout);
        }
    }

    /**
     * Despite its name, the result is in milliseconds. SHORT uses the low duration, MEDIUM the
     * normal one and LONG the high one. PERMANENT, any other value and a missing model use the
     * urgent duration. For example, a high duration of 10 gives 10000.
     */
    private long getTimeOutSeconds() {
        if (model == null) {
            return TimeUnit.SECONDS.toMillis(notificationSettings.getUrgentDuration());
        }
        switch (model.getTimeOut()) {
            case LENGTH_SHORT:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getLowDuration());
            case LENGTH_MEDIUM:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getNormalDuration());
            case LENGTH_LONG:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getHighDuration());
            case LENGTH_PERMANENT:
            default:
                return TimeUnit.SECONDS.toMillis(notificationSettings.getUrgentDuration());
        }
    }

    /**
     * Like the other model getters below, this requires a non-null model.
     */
    public String getTitle() {
        return model.getTitle();
    }

    public String getSubText() {
        return model.getSubtext();
    }

    public String getErrorCodeName() {
        return model.getErrorCode();
    }

    public int getIcon() {
        return model.getIconId();
    }

    public long getTimeout() {
        return getTimeOutSeconds();
    }

    public NotificationType getNotificationType() {
        return model.getNotificationType();
    }

    /**
     * PARENTAL_AGE_RATING is the only type whose distinct flag is true.
     */
    public enum NotificationType {
        PARENTAL_AGE_RATING(true),
        DEFAULT(false);

        private final Boolean distinct;

        NotificationType(Boolean distinct) {
            this.distinct = distinct;
        }

        public Boolean getDistinct() {
            return distinct;
        }
    }

    /**
     * Timeout types.
     */
    public enum Timeout {
        LENGTH_SHORT,
        LENGTH_MEDIUM,
        LENGTH_LONG,
        LENGTH_PERMANENT
    }

    /**
     * Notification data model.
     */
    protected static class NotificationModel implements Serializable {
        private final String title;
        private final String subtext;
        private final String errorCode;
        private final int iconId;
        private final Timeout timeOut;
        private final int priority;
        private final NotificationType notificationType;

        /**
         * All values are stored as given. Strings are null-checked only by Builder.errorCode.
         */
        public NotificationModel(String title, String subtext, String errorCode, int iconId, Timeout timeOut, int priority, NotificationType notificationType) {
            this.title = title;
            this.subtext = subtext;
            this.errorCode = errorCode;
            this.iconId = iconId;
            this.timeOut = timeOut;
            this.priority = priority;
            this.notificationType = notificationType;
        }

        public Timeout getTimeOut() {
            return timeOut;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtext() {
            return subtext;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public int getIconId() {
            return iconId;
        }

        public NotificationType getNotificationType() {
            return notificationType;
        }
    }

    /**
     * Builder for the notification.
     */
    public static class Builder {
        /**
         * Defaults: empty texts, icon 0 (hidden), priority 100, MEDIUM timeout and DEFAULT type.
         */
        private String title = "";
        private String subtext = "";
        private String errorCode = "";
        private int iconId;
        private int priority = 100;
        private Timeout timeOut = Timeout.LENGTH_MEDIUM;
        private NotificationType notificationType = NotificationType.DEFAULT;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtext(String subtext) {
            this.subtext = subtext;
            return this;
        }

        public Builder errorCode(String errorCode) {
            // A null or empty code is ignored, so the earlier value, empty by default, stays and
            // the error line is hidden.
            if (errorCode != null && !errorCode.isEmpty()) {
                this.errorCode = errorCode;
            }
            return this;
        }

        public Builder iconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder timeout(Timeout timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder notificationType(NotificationType notificationType) {
            this.notificationType = notificationType;
            return this;
        }

        public Notification build() {
            // Goes through newInstance so the model also lands in the fragment arguments.
            return newInstance(new NotificationModel(title, subtext, errorCode, iconId, timeOut, priority, notificationType));
        }
    }
}
