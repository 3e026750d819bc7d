/*
 * Turns a tap on an unselected language row into a server update of the audio or subtitle
 * language, then records the choice locally. bind wires the click, and selectLanguage picks the
 * handler call from the item type. The call runs on the IO scheduler and its result is handled on
 * the main thread. On success the language is stored in Settings and the adapter moves its
 * selection to this row; on failure the error is logged and a generic error is shown. mDisposable
 * holds the pending request, and each new tap disposes it before starting another.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.account.FlavoredAccountHandler
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.settings.adapter.AccountListAdapter
import tv.caldelio.threeready.ui.settings.model.AccountLanguageItem

/**
 * View holder for language items in my account screen.
 *
 */
class AccountLanguageItemViewHolder(itemView: View) : AccountItemWithSubtitleViewHolder(itemView) {

    private val mNavigator = Components.get(Navigator::class.java)

    /**
     * Starts empty so that the first disposeSilently call has an object to dispose.
     */
    private var mDisposable: Disposable = Disposables.empty()

    fun bind(listItem: AccountLanguageItem, onFocusChanged: Function2<AccountListItem, AccountItemViewHolder, Unit>) {
        super.bind(listItem, onFocusChanged)

        itemView.setOnClickListener {
            // Tapping the row that is already selected does nothing, so the current language is
            // never re-sent.
            if (!listItem.isSelected) {
                selectLanguage(listItem)
            }
        }
    }

    private fun selectLanguage(accountLanguageItem: AccountLanguageItem) {
        val flavoredAccountHandler: FlavoredAccountHandler = Components.get(AccountHandler::class.java)
        // Cancels a request still running from an earlier tap, so a late response cannot overwrite
        // a newer choice.
        RxUtils.disposeSilently(mDisposable)

        when (accountLanguageItem.itemType) {
            AccountLanguageItem.ItemType.AUDIO -> {
                mDisposable = flavoredAccountHandler.setAudioLanguage(accountLanguageItem.language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The local setting is written only after the server call completes,
                            // so a failed request leaves it unchanged.
                            Settings.audioLanguage.put(itemView.context, accountLanguageItem.language)
                            updateList(accountLanguageItem)
                        }, { throwable ->
                            Log.e(TAG, "Failed to update audio language with: ", throwable)
                            mNavigator.showGenericError()
                        })
            }
            AccountLanguageItem.ItemType.SUBTITLE -> {
                // Same flow as the audio branch, but it writes the subtitle setting instead. Any
                // other item type makes no request.
                mDisposable = flavoredAccountHandler.setSubtitleLanguage(accountLanguageItem.language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            Settings.subtitlesLanguage.put(itemView.context, accountLanguageItem.language)
                            updateList(accountLanguageItem)
                        }, { throwable ->
                            Log.e(TAG, "Failed to update subtitle language with: ", throwable)
                            mNavigator.showGenericError()
                        })
            }
            else -> {
            }
        }
    }

    private fun updateList(listItem: AccountLanguageItem) {
        // bindingAdapter can be null when the holder is detached, and the type check skips the
        // update both then and when another adapter type is bound.
        val adapter = bindingAdapter
        if (adapter is AccountListAdapter) {
            adapter.updateSelectedListItem(listItem)
        }
    }

    companion object {
        private val TAG: String? = AccountLanguageItemViewHolder::class.java.canonicalName
    }
}
