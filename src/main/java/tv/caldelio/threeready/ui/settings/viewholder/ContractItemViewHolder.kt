/*
 * Lets the user switch the active contract through a confirmation step and then a PIN step.
 * Tapping an unselected row opens a yes/no dialog that names the contract in bold. Choosing yes
 * opens the parental PIN dialog. When its callback fires, the confirmation dialog shows a spinner
 * while updateContract sends the change on the IO scheduler. On success the KEY_IS_BSS_CONTRACT
 * bucket is rewritten, the adapter moves its selection and the dialog closes. On failure the
 * dialog closes and a generic error dialog appears. Only the latest update subscription is kept in
 * disposable.
 */
package tv.caldelio.threeready.ui.settings.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.FlavoredAccountHandler
import tv.caldelio.threeready.api.account.model.Contract
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.settings.model.AccountListItem
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.ui.generic.dialog.AccountAlertDialog
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.settings.adapter.AccountListAdapter
import tv.caldelio.threeready.ui.settings.model.ContractsListItem

/**
 * View holder for contracts.
 */
class ContractItemViewHolder(itemView: View) : AccountItemWithSubtitleViewHolder(itemView) {
    private val translator = Components.get(Translator::class.java)
    private val navigator = Components.get(Navigator::class.java)
    private val bucketManager = Components.get(BucketManager::class.java)

    private var disposable: Disposable = Disposables.empty()

    fun bind(listItem: ContractsListItem, onFocusChanged: Function2<AccountListItem, AccountItemViewHolder, Unit>) {
        super.bind(listItem, onFocusChanged)

        itemView.setOnClickListener {
            if (!listItem.isSelected) {
                showChangeConfirmationDialog(listItem)
            }
        }
    }

    private fun showChangeConfirmationDialog(contractsListItem: ContractsListItem) {
        // Button ids 0 and 1 are the values that onButtonClick matches below.
        val builder = AccountAlertDialog.Builder()
            .title(translator["MY_ACC_MY_CONTRACTS_CHANGE_DIALOG_TITLE"])
            .description(buildDialogDescription(contractsListItem))
            .addButton(0, translator["BUTTON_YES"])
            .addButton(1, translator["BUTTON_NO"])

        val alertDialog = builder.build()

        alertDialog.setDialogListener(object : BaseButtonDialog.DialogListener {
            override fun onButtonClick(btnId: Int, dialog: BaseButtonDialog) {
                when (btnId) {
                    // The confirmation dialog stays open and is passed along, so it can show the
                    // spinner and be dismissed once the request ends.
                    0 -> requestPin(contractsListItem, alertDialog)
                    1 -> dialog.dismiss()
                }
            }
        })

        navigator.showDialogOnTop(alertDialog)
    }

    private fun updateContract(contractsListItem: ContractsListItem, dialog: AlertDialog) {
        // Disposes an update still in flight, so only the latest contract change runs its
        // callbacks.
        RxUtils.disposeSilently(disposable)
        disposable = Components.get(FlavoredAccountHandler::class.java)
                .updateContract(contractsListItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The bucket is deleted and then given one value for the new contract: true
                    // when its type is PROSPECT, false for any other type.
                    bucketManager.deleteBucket("KEY_IS_BSS_CONTRACT")
                    Log.i(TAG, "Contract with id [${contractsListItem.id}] successfully updated/changed!")
                    bucketManager.addItemToBucket("KEY_IS_BSS_CONTRACT", Contract.ContractType.PROSPECT == contractsListItem.contractType)
                    val adapter = bindingAdapter
                    if (adapter is AccountListAdapter) {
                        adapter.updateSelectedListItem(contractsListItem)
                    }
                    dialog.dismiss()
                }, { e ->
                    Log.e(TAG, "An error occurred while updating/changing contract: ${e.message}")
                    // The confirmation dialog is closed first, so the failure dialog shown next is
                    // the only one left open.
                    dialog.dismiss()
                    showContractUpdateFailedDialog()
                })
    }

    private fun showContractUpdateFailedDialog() {
        // The single close button relies on dismissOnBtnClick, so this dialog needs no listener.
        val builder = AlertDialog.Builder()
            .title(translator["GENERIC_ERROR_HANDLING_TITLE"])
            .description(translator["GENERIC_ERROR_HANDLING_BODY"])
            .addButton(0, translator["CLOSE_BUTTON"])
            .dismissOnBtnClick(true)
        val dialog = builder.build()
        navigator.showDialogOnTop(dialog)
    }

    private fun buildDialogDescription(myAccountListItem: AccountListItem): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        // A missing title becomes an empty string, and the span check below then skips the
        // bolding.
        val contractName = myAccountListItem.getTitle() ?: ""
        val dialogDescriptionTemplate = translator["MY_ACC_MY_CONTRACTS_CHANGE_DIALOG_DESCRIPTION"]
        // Replaces every occurrence of the placeholder, matching case exactly.
        result.append(
            dialogDescriptionTemplate.replace(
                "%contract_name%",
                contractName,
                false
            )
        )
        // indexOf finds the first occurrence of the name anywhere in the text. For example, the
        // template "Switch to %contract_name%?" with the name "Basic" gives "Switch to Basic?",
        // with bold from 10 to 15.
        val styleStartIndex = result.indexOf(contractName)
        val styleFinishIndex = styleStartIndex + contractName.length

        // Skips the span when the name is not found (start -1) or is empty (start equals finish).
        if (styleStartIndex >= 0 && styleFinishIndex > styleStartIndex) {
            result.setSpan(StyleSpan(Typeface.BOLD), styleStartIndex, styleFinishIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }

    private fun requestPin(contractsListItem: ContractsListItem, alertDialog: AlertDialog) {
        // The spinner and the update start only inside this callback, so no contract request is
        // sent unless the navigator invokes it.
        navigator.showParentalControlPinDialog(false) {
            alertDialog.showLoadingSpinner()
            updateContract(contractsListItem, alertDialog)
        }
    }

    companion object {
        private val TAG: String? = ContractItemViewHolder::class.java.canonicalName
    }

}
