/*
 * Shows one parental age-rating row. When an unselected row is tapped, it asks for the PIN and
 * saves that rating as the account's age restriction. bind sets the selection icon and the
 * activated state from isSelected, and it wires the click. setAgeRestriction maps the row to a
 * ParentalRating by comparing its title with translated labels. It then sends the rating's save
 * value, together with the value passed to the PIN callback, on the IO scheduler. On the main
 * thread it stores the rating in ParentalControlManager and moves the adapter's selection.
 * Failures are logged and shown as a generic error.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.pc.ParentalControlManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.settings.adapter.AccountListAdapter
import tv.caldelio.threeready.ui.settings.listener.AccountItemClickListener
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.settings.model.ParentalControlItem
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * View holder for parental control rating.
 *
 */
open class ParentalControlItemViewHolder(itemView: View, itemClickListener: AccountItemClickListener? = null) : AccountItemWithIconViewHolder(itemView, itemClickListener) {
    private val selectionIconView: ImageView = itemView.findViewById(R.id.my_account_list_item_selection_icon)
    private val itemContainer: RelativeLayout = itemView.findViewById(R.id.my_account_list_item_container)

    private val translator = Components.get(Translator::class.java)
    private val navigator = Components.get(Navigator::class.java)

    private var disposable: Disposable = Disposables.empty()

    fun bind(listItem: ParentalControlItem, onFocusChanged: Function2<AccountListItem, AccountItemViewHolder, Unit>) {
        super.bind(listItem, onFocusChanged)
        // Recycled holders can keep the state of a previous row, so both the icon visibility and
        // the activated flag are set on every bind.
        selectionIconView.visibility = if (listItem.isSelected) View.VISIBLE else View.GONE
        itemContainer.isActivated = listItem.isSelected
        itemView.setOnClickListener {
            if (!listItem.isSelected) {
                setAgeRestriction(listItem)
            }
        }
    }

    /**
     * Runs the base setup first, then gives the selection icon its drawable built from the base
     * class's layoutConfig.
     */
    override fun initializeViews(listItem: AccountListItemWithIcon) {
        super.initializeViews(listItem)
        selectionIconView.background = UiUtils.createMyAccountItemIconDrawable(selectionIconView.context, layoutConfig, R.drawable.ic_my_account_selection)
    }

    private fun setAgeRestriction(listItem: ParentalControlItem) {
        // The rating is worked out from the row title at tap time, before the PIN dialog opens.
        val selectedParentalRating = getSelectedParentalRating(listItem)
        navigator.showParentalControlPinDialog(false) {
            // Drops any earlier age-restriction request so that only the newest one updates the
            // manager and the list.
            RxUtils.disposeSilently(disposable)
            // it is the value the PIN dialog hands to this callback; it is sent as the second
            // argument of setAgeRestriction.
            disposable = Components.get(AccountHandler::class.java)
                .setAgeRestriction(selectedParentalRating.getSaveValue(), it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The local rating changes only after the server call succeeds, so on error
                    // the manager keeps its previous rating.
                    Components.get(ParentalControlManager::class.java).selectParentalRating(selectedParentalRating)
                    val adapter = bindingAdapter
                    if (adapter is AccountListAdapter) {
                        adapter.updateSelectedListItem(listItem)
                    }
                }, { e ->
                    Log.e(TAG, "Error when setting age restriction: $e")
                    navigator.showGenericError()
                })
        }
    }

    private fun getSelectedParentalRating(item: ParentalControlItem): ParentalRating {
        // Matching uses the displayed title against the current translations. The
        // AGE_RATING_L_DESCRIPTION label maps to Rated99, and any title that matches none of the
        // listed labels, including the 18 label, falls through to Rated18.
        return when (item.getTitle()) {
            translator["AGE_RATING_L_DESCRIPTION"] -> ParentalRating.Rated99
            translator["SETTINGS_PARENTAL_CONTROL_10_TEXT"] -> ParentalRating.Rated10
            translator["SETTINGS_PARENTAL_CONTROL_12_TEXT"] -> ParentalRating.Rated12
            translator["SETTINGS_PARENTAL_CONTROL_14_TEXT"] -> ParentalRating.Rated14
            translator["SETTINGS_PARENTAL_CONTROL_16_TEXT"] -> ParentalRating.Rated16
            else -> ParentalRating.Rated18
        }
    }

    companion object {
        private val TAG = ParentalControlItemViewHolder::class.java.name
    }
}
