/*
 * Turns the subtitle row into a toggle whose on or off icon is reported asynchronously through
 * Callback objects. Binding casts the item to AccountListItemWithToggle, runs the parent binding,
 * then replaces the focus and click listeners. The item's toggleAction is invoked at bind time to
 * load the current state into the selection icon. A click on an unselected row runs the item
 * action; when that finishes, the adapter's selection is updated, the change is recorded in the
 * KEY_MY_ACCOUNT_TOGGLE_CHANGED bucket and a left key press is sent to the activity.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.Callback
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.settings.adapter.AccountListAdapter
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithToggle
import tv.caldelio.threeready.ui.utils.UiUtils

class AccountItemWithToggleViewHolder(
    itemView: View
) : AccountItemWithSubtitleViewHolder(itemView) {

    /**
     * Shared by every bind of this holder: a Boolean result picks the on or off drawable and shows
     * the icon, and any other result hides it.
     */
    private val toggleActionCallback = object : Callback<Any> {
        override fun onStarted() {
        }

        override fun onFinished(clickEventData: Any) {
            when {
                clickEventData is Boolean -> {
                    if (clickEventData) {
                        selectionIconView.background = ContextCompat.getDrawable(
                            Components.get(Navigator::class.java).activity,
                            R.drawable.ic_toggle_on
                        )
                    } else {
                        selectionIconView.background = ContextCompat.getDrawable(
                            Components.get(Navigator::class.java).activity,
                            R.drawable.ic_toggle_off
                        )

                    }
                    selectionIconView.visibility = View.VISIBLE
                }
                else -> selectionIconView.visibility = View.GONE
            }
        }
    }

    override fun forcedBind(listItem: AccountListItem, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        //do we need to clear the item toggle change bucket when forced binding?
        BucketManager.getInstance().deleteBucket("KEY_MY_ACCOUNT_TOGGLE_CHANGED")
        super.forcedBind(listItem, onFocusChanged)
    }

    /**
     * Routes generic binds to the toggle overload; an item of any other type fails the cast.
     */
    override fun bind(listItem: AccountListItem, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        bind(listItem as AccountListItemWithToggle, onFocusChanged)
    }

    fun bind(listItem: AccountListItemWithToggle, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        super.bind(listItem, onFocusChanged)
        doBinding(listItem, onFocusChanged)
    }

    private fun doBinding(listItem: AccountListItemWithToggle, onFocusChanged: (AccountListItem, AccountItemViewHolder) -> Unit) {
        //we have to take in account retrieve the toggle icon on UI also on first binding.
        listItem.toggleAction?.getClickAction()?.invoke(listItem, toggleActionCallback)
        // Built per bind so that onFinished updates the adapter for this exact item.
        val onToggleClickCallback = object : Callback<Any> {
            override fun onStarted() {
            }

            override fun onFinished(clickEventData: Any) {
                (this@AccountItemWithToggleViewHolder.bindingAdapter as? AccountListAdapter)?.updateSelectedListItem(listItem)
                // Deleting first drops entries from earlier toggles before true is added.
                BucketManager.getInstance().deleteBucket("KEY_MY_ACCOUNT_TOGGLE_CHANGED")
                BucketManager.getInstance().addItemToBucket("KEY_MY_ACCOUNT_TOGGLE_CHANGED", true)

                val activity = Components.get(Navigator::class.java)
                    .activity

                // A down event followed by an up event forms one complete DPAD_LEFT press, sent
                // through the activity as if it came from the remote.
                val leftDownEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)
                activity.dispatchKeyEvent(leftDownEvent)

                val leftUpEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)
                activity.dispatchKeyEvent(leftUpEvent)
            }
        }

        // Replaces the base listener, so here focus always reaches the callback and the
        // block-reload tag is ignored.
        itemView.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                onFocusChanged(listItem, this)
            }
        }

        itemView.setOnClickListener {
            // Clicks on the already selected row do nothing; for an unselected row the action gets
            // the negated flag, and an item without an action is selected in the adapter at once.
            if (!listItem.isSelected) {
                listItem.getAction()?.getClickAction()?.invoke(!listItem.isSelected, onToggleClickCallback)
                if (listItem.getAction() == null) {
                    (this@AccountItemWithToggleViewHolder.bindingAdapter as AccountListAdapter).updateSelectedListItem(listItem)
                }
            }
        }
    }

    override fun initializeViews(listItem: AccountListItemWithIcon) {
        super.initializeViews(listItem)

        // Only rows with a toggle action get the rounded background rebuilt from the layout
        // colours; the cast assumes every item bound here is a toggle item.
        if ((listItem as AccountListItemWithToggle).toggleAction != null) {
            val radius = itemView.resources.getDimensionPixelSize(R.dimen.my_account_list_item_radius)

            itemView.background = UiUtils.createMyAccountItemDrawable(
                layoutConfig.primaryColor,
                layoutConfig.secondaryColor,
                radius
            )
        }
    }
}
