/*
 * Startup step that fetches the user's contracts off the main thread and records under one bucket
 * key whether the user counts as a prospect. The flag is true when the list is empty, when any
 * active contract has the prospect type, or when the fetch fails, and false otherwise. Each
 * outcome reports completion to the step callback. cancel disposes the subscription kept from
 * onSubscribe.
 */
package tv.caldelio.threeready.ui.startup.step

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.account.model.Contract
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.Step
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager

/**
 * Step which loads the contracts of the user and stores whether the user is a prospect (BSS) user.
 */
class LoadContractsStep : Step {
    private val bucketManager = Components.get(BucketManager::class.java)
    /**
     * Starts as an empty disposable, so cancel has something to dispose even before the
     * subscription begins.
     */
    private var disposable = Disposables.empty()

    override fun execute(callback: StepCallback) {
        val accountHandler = Components.get(AccountHandler::class.java)
        accountHandler.getContractList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<Contract>> {
                // Set once onNext has reported completion, so onComplete does not report it a
                // second time.
                private var finished = false

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(contracts: List<Contract>) {
                    // Clearing first leaves only this result under the key instead of adding to
                    // earlier values.
                    bucketManager.deleteBucket("KEY_IS_BSS_CONTRACT")
                    if (contracts.isEmpty()) {
                        bucketManager.addItemToBucket("KEY_IS_BSS_CONTRACT", true)
                    } else {
                        // For example, an inactive prospect contract plus an active contract of
                        // another type gives false.
                        val isBss = contracts.any { it.isActive && it.contractType == Contract.ContractType.PROSPECT }
                        Log.d(TAG, "Is prospect user (BSS) = $isBss")
                        bucketManager.addItemToBucket("KEY_IS_BSS_CONTRACT", isBss)
                    }

                    finished = true
                    callback.onFinished()
                }

                override fun onError(e: Throwable) {
                    Log.e(TAG, "Error occurred while fetching the contracts! ", e)
                    bucketManager.deleteBucket("KEY_IS_BSS_CONTRACT")
                    // A failed fetch is recorded the same way as an empty contract list.
                    bucketManager.addItemToBucket("KEY_IS_BSS_CONTRACT", true)
                    callback.onFinished()
                }

                override fun onComplete() {
                    Log.d(TAG, "LoadContractsStep completed.")
                    // Covers a stream that completes without emitting, where onNext never called
                    // the callback.
                    if (!finished) callback.onFinished()
                }
            })
    }

    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }

    companion object {
        private val TAG = LoadContractsStep::class.java.name
    }
}
