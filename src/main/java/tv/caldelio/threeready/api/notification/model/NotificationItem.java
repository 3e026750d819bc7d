package tv.caldelio.threeready.api.notification.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Model class for hold Telecom notification.
 *
 */
public class NotificationItem implements Serializable {
	/* Sbn notification key */
	String mSbnKey;
	/* Base package name */
	String mPackageName;
	/* Notification title */
	String mNotifTitle;
	/* Notification text */
	String mNotifText;
	/* isAutoDismiss */
	int mAutoDismiss;
	/* isDismissible */
	int mDismissible;
	/* isOngoing */
	int mOngoing;
	/* importance */
	int mImportance;
	/* progress */
	int mProgress;
	/* progress Max */
	int mProgressMax;
	/* NotificationFlags */
	int mFlags;
	/* Has Content Intent */
	int mHasContentIntent;
	/* Content Button Label */
	String mContentButtonLabel;
	/* Dismiss Button Label */
	String mDismissButtonLabel;
	/* Tag */
	String mTag;
	/* If has been read or not */
	boolean mIsRead;
	/* Big Picture */
	byte[] mBigPicture;
	/* Small icon */
	byte[] mSmallIcon;

	/**
	 * build() returns the same instance every time. A setter called after build() changes an item
	 * that was already handed out, and two build() calls give one shared object, so use a fresh
	 * Builder for each item.
	 */
	public static class Builder {

		/**
		 * Fields the builder has no setter for keep their defaults: mIsRead false, and both image
		 * arrays null.
		 */
		NotificationItem mNotification = new NotificationItem();

		public Builder setSbnKey(String sbnKey) {
			mNotification.mSbnKey = sbnKey;
			return this;
		}

		public Builder setPackageName(String packageName) {
			mNotification.mPackageName = packageName;
			return this;
		}

		public Builder setNotifTitle(String notifTitle) {
			mNotification.mNotifTitle = notifTitle;
			return this;
		}

		public Builder setNotifText(String notifText) {
			mNotification.mNotifText = notifText;
			return this;
		}

		public Builder setAutoDismiss(int autoDismiss) {
			mNotification.mAutoDismiss = autoDismiss;
			return this;
		}

		public Builder setDismissible(int dismissible) {
			mNotification.mDismissible = dismissible;
			return this;
		}

		public Builder setOngoing(int ongoing) {
			mNotification.mOngoing = ongoing;
			return this;
		}

		public Builder setImportance(int importance) {
			mNotification.mImportance = importance;
			return this;
		}

		public Builder setProgress(int progress) {
			mNotification.mProgress = progress;
			return this;
		}

		public Builder setProgressMax(int progressMax) {
			mNotification.mProgressMax = progressMax;
			return this;
		}

		public Builder setFlags(int flags) {
			mNotification.mFlags = flags;
			return this;
		}

		public Builder setHasContentIntent(int hasContentIntent) {
			mNotification.mHasContentIntent = hasContentIntent;
			return this;
		}

		public Builder setContentButtonLabel(String contentButtonLabel) {
			mNotification.mContentButtonLabel = contentButtonLabel;
			return this;
		}

		public Builder setDismissButtonLabel(String dismissButtonLabel) {
			mNotification.mDismissButtonLabel = dismissButtonLabel;
			return this;
		}

		public Builder setTag(String tag) {
			mNotification.mTag = tag;
			return this;
		}

		public NotificationItem build() {
			return mNotification;
		}
	}

	/**
	 * Get the unique identifier of the object.
	 * @return Sbn Key.
	 */
	public String getSbnKey() {
		return mSbnKey;
	}

	/**
	 * Get the package name from which the notification was published.
	 * @return Name of the application that published the notification.
	 */
	public String getPackageName() {
		return mPackageName;
	}

	/**
	 * Get the notification title.
	 * @return Notification title.
	 */
	public String getNotifTitle() {
		return mNotifTitle;
	}

	/**
	 * Get the notification description.
	 * @return Notification description.
	 */
	public String getNotifText() {
		return mNotifText;
	}

	/**
	 * Check if the notification can be auto dismissed.
	 * @return True if the notification is auto dismissed.
	 */
	public boolean isAutoDismiss() {
		// Only exactly 1 counts as true, so a value such as 2 or -1 reads as false.
		return mAutoDismiss == 1;
	}

	/**
	 * Check if the notification is dismissible.
	 * @return True if it's dismissible.
	 */
	public boolean isDismissible() {
		// Same rule as isAutoDismiss: only the value 1 is true.
		return mDismissible == 1;
	}

	/**
	 * Get the importance of the notification.
	 * @return Notification Importance State.
	 */
	public int getImportance() {
		return mImportance;
	}

	/**
	 * Check if the notification has content intent defined.
	 * @return True if the notification has a content intent.
	 */
	public boolean hasContentIntent() {
		// Same rule: only the value 1 is true.
		return mHasContentIntent == 1;
	}

	/**
	 * Get the content button label.
	 * @return Content Button Label.
	 */
	public String getContentButtonLabel() {
		return mContentButtonLabel;
	}

	/**
	 * Get the dismiss button label.
	 * @return Dismiss Button Label.
	 */
	public String getDismissButtonLabel() {
		return mDismissButtonLabel;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality uses the sbn key alone, so two items with the same key are equal even when
		// their title, text or flags differ. Two items whose keys are both null are also equal.
		return obj instanceof NotificationItem && TextUtils.equals(mSbnKey, ((NotificationItem) obj).mSbnKey);
	}

	@Override
	public int hashCode() {
		return mSbnKey == null ? 0 : mSbnKey.hashCode();
	}
}
