package tv.caldelio.threeready.ui.generic.notification

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.threeready.ui.R

/**
 * Create only after the activity's content view holds notification_container. Otherwise the lookup
 * yields null and construction throws.
 */
class NotificationManager(activity: Activity) {

    private val notificationAdapter = NotificationAdapter()

    init {
        // Setup recycler view
        val notificationContainer: RecyclerView = activity.findViewById(R.id.notification_container)

        // The layout manager is used to place different notifications vertically on top of the other
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Setup notification container
        notificationContainer.layoutManager = layoutManager
        // Adding or removing items never resizes the container itself.
        notificationContainer.setHasFixedSize(true)
        notificationContainer.adapter = notificationAdapter
    }

    // Add notification into notification container
    fun addNotification(notification: Notification) {
        // Check if it already contains the same notification
        if (notificationAdapter.contains(notification) ||
                notification.notificationType.distinct &&
                        distinctNotification()
        ) {
            // Since a similar notification is present, now check if it's distinct require.
            // And if that's the case remove the old present one add the new one and we are done.
            if (notification.notificationType.distinct && distinctNotification()) {
                // Rules: an equal notification already shown is ignored unless it is distinct. A
                // distinct notification replaces any distinct one present: hide it, remove it,
                // then append. With several distinct ones present, findAny picks one.
                val presentDistinctNotification = getDistinctNotification()
                // Hide the old notification before we add the new one
                presentDistinctNotification.hideNotification()
                // Remove the distinct notification from the list
                notificationAdapter.removeItem(presentDistinctNotification)
                // Add the new notification to the list
                notificationAdapter.addItem(notification)
            }
        } else {
            // Since there's no distinct required notification we can add it to our list of notifications
            notificationAdapter.addItem(notification)
        }
    }

    // Check if notification container contains distinct notification
    private fun distinctNotification(): Boolean =
        notificationAdapter.getNotifications().stream().anyMatch { n -> n.notificationType.distinct == true }

    // Get the distinct notification. this method is used to get the notification if @distinctNotification method response is true
    private fun getDistinctNotification(): Notification =
        notificationAdapter.getNotifications().stream()
            .filter { n -> n.notificationType.distinct == true }.findAny()
                .orElse(null)
}
