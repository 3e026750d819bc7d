/*
 * Shows notifications in a RecyclerView, using a compact icon layout for notifications with no
 * title, subtext or error code name and a full layout otherwise. Each bound view holder registers
 * itself as the notification's callback, so a notification can ask for its own removal through
 * removeItem. Items are appended with a full data refresh and removed with a single-item removal
 * notice. The context is captured when a view holder is created and is read later for max-line
 * limits.
 */
package tv.caldelio.threeready.ui.generic.notification

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontTextView

internal class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, which RecyclerView calls before any bind, so
     * checkNotificationTexts can read it.
     */
    private lateinit var context: Context
    private val notifications: MutableList<Notification> = ArrayList()

    internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        NotificationListener {

        // Both layouts must contain notification_icon, because this field is a non-null ImageView
        // and a missing view throws here; the text views use safe calls, so they may be absent.
        private val notificationImage: ImageView = itemView.findViewById(R.id.notification_icon)
        private val notificationTitle = itemView.findViewById<FontTextView>(R.id.notification_title)
        private val notificationSubText =
            itemView.findViewById<FontTextView>(R.id.notification_subtext)
        private val notificationErrorCode =
            itemView.findViewById<FontTextView>(R.id.notification_code_name)

        // The branch uses the same test as getItemViewType, so an icon-type notification is always
        // bound to a holder created with the icon layout.
        fun bind(notification: Notification) {
            when (isIconType(notification)) {
                true -> {
                    bindIcon(notification)
                }
                false -> {
                    initNotificationUI(notification)
                }
            }

            // Registering here lets removeNotification route the notification's own removal
            // request to removeItem.
            notification.registerNotificationCallback(this)
        }

        private fun bindIcon(notification: Notification) {
            checkNotificationIcon(notification)
        }

        private fun initNotificationUI(notification: Notification) {
            // Setup Texts
            checkNotificationTexts(notification)
            //Setup Icon
            checkNotificationIcon(notification)
        }

        override fun removeNotification(notification: Notification) {
            removeItem(notification)
        }

        private fun checkNotificationIcon(notification: Notification) {
            // An icon value of 0 means no image and hides the view instead of loading a resource.
            if (notification.icon != 0) {
                notificationImage.visibility = View.VISIBLE
                notificationImage.setImageResource(notification.icon)
            } else {
                notificationImage.visibility = View.GONE
            }
        }

        private fun checkNotificationTexts(notification: Notification) {
            // Title notification
            if (notification.title.isNotEmpty()) {
                notificationTitle?.visibility = View.VISIBLE
                notificationTitle?.text = notification.title
            } else {
                notificationTitle?.visibility = View.GONE
            }

            // SubText notification
            if (notification.subText.isNotEmpty()) {
                notificationSubText?.visibility = View.VISIBLE
                notificationSubText?.text = notification.subText
                // With subtext shown the title uses the notification_title_max_line limit; without
                // it, the notification_description_max_line limit.
                notificationTitle?.maxLines =
                    context.resources.getInteger(R.integer.notification_title_max_line)
            } else {
                notificationSubText?.visibility = View.GONE
                notificationTitle?.maxLines =
                    context.resources.getInteger(R.integer.notification_description_max_line)
            }

            // Error code notification
            if (notification.getErrorCodeName().isNotEmpty()) {
                notificationErrorCode?.visibility = View.VISIBLE
                val errorCode =
                    Components.get(Translator::class.java).get("ERR_CODE") + " " + notification.getErrorCodeName()
                notificationErrorCode?.text = errorCode
            } else {
                notificationErrorCode?.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // Any view type other than TYPE_FULL, which here can only be TYPE_ICON, gets the icon
        // layout.
        val layout: Int = when (viewType) {
            TYPE_FULL -> R.layout.notification
            else -> R.layout.notification_icon
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.bind(
            notifications[position]
        )
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * Icon type gives 0 and full type gives 1, and onCreateViewHolder maps these back to a layout.
     */
    override fun getItemViewType(position: Int): Int {
        val notification = notifications[position]
        return when (isIconType(notification)){
            true -> TYPE_ICON
            false -> TYPE_FULL
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(notification: Notification) {
        notifications.add(notification)
        notifyDataSetChanged()
    }

    fun getNotifications(): List<Notification> {
        return notifications
    }

    /**
     * Matching uses equals, so what counts as the same notification is whatever Notification
     * defines.
     */
    fun contains(notification: Notification): Boolean = this.notifications.stream()
        .anyMatch { n -> n.equals(notification) }

    fun removeItem(notification: Notification) {
        // A notification hidden again after its removal is no longer listed; a removal announced
        // at position -1 would shift the positions of the ones still shown.
        val pos = notifications.indexOf(notification)
        if (notifications.remove(notification)) notifyItemRemoved(pos)
    }

    /**
     * Example: an empty title, subtext and error code name give true and the icon layout; any one
     * non-empty gives false and the full layout.
     */
    fun isIconType(notification: Notification): Boolean{
        return notification.title.isEmpty()
                && notification.subText.isEmpty()
                && notification.getErrorCodeName().isEmpty()
    }

    companion object {
        const val TYPE_ICON = 0
        const val TYPE_FULL = 1
    }
}
