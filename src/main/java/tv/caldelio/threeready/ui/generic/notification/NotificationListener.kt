package tv.caldelio.threeready.ui.generic.notification

/**
 * Implemented by adapter view holders. The call removes the item and animates its removal.
 */
interface NotificationListener {
    // Remove notification from notification container
    fun removeNotification(notification: Notification)
}
