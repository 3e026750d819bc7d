/*
 * Shows account menu entries in a vertical grid and runs the action of whichever entry gains
 * focus. Each onCreateViewHolder creates an AccountListAdapter and gives it the focus handler.
 * That handler resolves the entry's action through MyAccountDataSourceResolver on an IO thread and
 * reports start, result or error through the callback on the main thread. Two live data wrappers
 * taken from BucketManager push single-item changes and whole-list replacements into that same
 * adapter. Their observers are added when the view is created or reattached, and removed on
 * detach.
 */
package tv.caldelio.threeready.ui.settings.presenter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Observer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.generic.Callback
import tv.caldelio.threeready.api.settings.model.AccountAction
import tv.caldelio.threeready.data.generic.LiveDataWrapper
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.data.settings.resolver.MyAccountDataSourceResolver
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter
import tv.caldelio.threeready.ui.settings.adapter.AccountListAdapter
import tv.caldelio.threeready.ui.settings.fragment.MyAccountFragment
import tv.caldelio.threeready.ui.settings.listener.AccountItemClickListener
import tv.caldelio.threeready.ui.settings.model.AccountInfoItem
import tv.caldelio.threeready.ui.settings.model.AccountListItem
import tv.caldelio.threeready.ui.settings.viewholder.AccountItemViewHolder

/**
 * Presenter to display the account list item.
 */
class AccountListPresenter(context: Context, private val callback: Callback<Any?>,
                           private val itemClickListener: AccountItemClickListener)
    : BasePresenter<AccountListPresenter.ViewHolder, List<AccountListItem>>(context) {

    private val TAG = AccountListPresenter::class.java.canonicalName

    /**
     * Subscription of the action started by the last focus change, kept so that a newer focus
     * change or unbinding can cancel it before a stale result reaches the callback.
     */
    private var disposable: Disposable = Disposables.empty()

    /**
     * Value passed in MyAccountFragment.MoveToRight after an action whose item asked to move
     * right.
     */
    private val moveToRightDelay = 300L

    /**
     * Shared by the holders and both observers; each onCreateViewHolder replaces it, so the
     * observers always update the most recently created adapter.
     */
    private lateinit var adapter: AccountListAdapter

    /**
     * Guards against adding the same observers twice when onAttachedToWindow follows
     * onCreateViewHolder.
     */
    private var observersRegistered = false

    /**
     * Focus handler given to the adapter; forcedBind receives this same handler again, read
     * through the property reference so the current value is used.
     */
    private var mOnFocusChanged: (tv.caldelio.threeready.api.settings.model.AccountListItem, AccountItemViewHolder) -> Unit = fun(menuItem, viewHolder) {
        val moveToRightWithDelay = BucketManager.getInstance()
                .getFirstBucketItem("KEY_MY_ACCOUNT_TOGGLE_CHANGED")

        // The type check means a missing or non-Boolean bucket item skips the forced rebind.
        if (moveToRightWithDelay is Boolean && moveToRightWithDelay) {
            viewHolder.forcedBind(menuItem, this::mOnFocusChanged.get())
        }
        // When the item has no action, run is skipped and the callback gets onFinished(null)
        // without a preceding onStarted.
        menuItem.getAction()?.run {
            menuItem.setState(AccountAction.State.Running)
            callback.onStarted()

            // Cancels the previous request so only the latest focused item's result is delivered.
            RxUtils.disposeSilently(disposable)

            // The action is resolved on the IO scheduler, and every callback below runs on the
            // main thread, where item state and views are touched.
            Components.get(MyAccountDataSourceResolver::class.java)
                    .resolve(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result: Any? ->
                        callback.onFinished(result)
                        menuItem.setState(AccountAction.State.Stopped)

                        // Clearing the flag first means one move-right request per flag set, sent
                        // as a second onFinished after the result.
                        if (menuItem.needToMoveRight) {
                            menuItem.needToMoveRight = false
                            callback.onFinished(MyAccountFragment.MoveToRight(moveToRightDelay))
                        }
                    }, { throwable: Throwable ->
                        Log.e(TAG, "An error occurred: " + throwable.message)

                        // On failure the callback receives an error info item with a translated
                        // message in place of a result, and no move-right is sent.
                        callback.onFinished(AccountInfoItem(
                                R.drawable.ic_my_account_error,
                                translator.get("MY_ACC_GEN_ERR")
                        ))

                        menuItem.setState(AccountAction.State.Stopped)
                    }, {}, { disposable ->
                        this@AccountListPresenter.disposable = disposable
                    })
        } ?: callback.onFinished(null)
    }


    /**
     * Refreshes the changed item when the account live data emits a change.
     */
    private val itemChangeObserver = Observer { change: Pair<Int, Any?> ->
        adapter.updateItem(change.first, change.second)
    }

    /**
     * Refreshes the whole content when the account toggle live data emits a change.
     */
    private val contentChangeObserver = Observer { myAccountList: List<AccountListItem> ->
        adapter.updateContent(myAccountList)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.my_account_menu, parent, false)
        val vh = ViewHolder(v, context)

        // The adapter is wired to the focus handler and click listener; the observers registered
        // below drive it from now on.
        adapter = AccountListAdapter(onFocusChanged = mOnFocusChanged, itemClickListener = itemClickListener)

        vh.setAdapter(adapter)
        vh.setUpVerticalGridView()

        addObservers()
        return vh
    }

    /**
     * Registers the observers again when the view returns to the window after a detach.
     */
    override fun onAttachedToWindow(holder: ViewHolder) {
        super.onAttachedToWindow(holder)
        if (!observersRegistered) addObservers()
    }

    /**
     * Entry 0 of each bucket is cast to its LiveDataWrapper type. A missing bucket skips that
     * observer, yet the flag is still set.
     */
    private fun addObservers() {
        val myAccountBucket = BucketManager.getInstance()
                .getBucket("KEY_MY_ACCOUNT_LIVE_DATA")
        myAccountBucket?.run {
            (myAccountBucket[0] as LiveDataWrapper<Pair<Int, Any?>>).addObserver(itemChangeObserver)
        }

        val myAccountToggleBucket = BucketManager.getInstance()
                .getBucket("KEY_MY_ACCOUNT_LIVE_DATA_TOGGLE")

        myAccountToggleBucket?.run {
            (myAccountToggleBucket[0] as LiveDataWrapper<List<AccountListItem>>).addObserver(contentChangeObserver)
        }
        observersRegistered = true
    }

    /**
     * Mirrors addObservers so a detached view stops receiving live data updates; the next attach
     * registers them again.
     */
    override fun onDetachedFromWindow(holder: ViewHolder) {
        super.onDetachedFromWindow(holder)

        val myAccountBucket = BucketManager.getInstance()
                .getBucket("KEY_MY_ACCOUNT_LIVE_DATA")
        myAccountBucket?.run {
            (myAccountBucket[0] as LiveDataWrapper<Pair<Int, Any?>>).removeObserver(itemChangeObserver)
        }
        val myAccountToggleBucket = BucketManager.getInstance()
                .getBucket("KEY_MY_ACCOUNT_LIVE_DATA_TOGGLE")

        myAccountToggleBucket?.run {
            (myAccountToggleBucket[0] as LiveDataWrapper<List<AccountListItem>>).removeObserver(contentChangeObserver)
        }
        observersRegistered = false
    }

    override fun onBindHolder(vh: ViewHolder, item: List<AccountListItem>) {
        // The adapter is attached again here because onUnbindHolder clears it from the grid.
        vh.setAdapter(adapter)
        vh.bind(item)
    }

    override fun onUnbindHolder(vh: ViewHolder) {
        super.onUnbindHolder(vh)
        // Cancels any running action so its result cannot reach the callback after the view is
        // unbound.
        RxUtils.disposeSilently(disposable)
        vh.setAdapter(null)
    }

    inner class ViewHolder(view: View, private val context: Context) : Presenter.ViewHolder(view) {

        private val verticalGridView = view.findViewById<VerticalGridView>(R.id.my_account_list)

        fun bind(item: List<AccountListItem>) {
            (verticalGridView.adapter as? AccountListAdapter)?.setItems(item.toMutableList())

            // Moves the grid selection to the first focused item.
            verticalGridView.selectedPosition = getFocusedPosition(item)
        }

        fun setAdapter(adapter: AccountListAdapter?) {
            verticalGridView.adapter = adapter
        }

        fun setUpVerticalGridView() {
            verticalGridView.setHasFixedSize(true)
            verticalGridView.windowAlignmentOffsetPercent = ResourcesCompat.getFloat(context.resources,
                    R.dimen.my_account_list_window_alignment_percent)
        }
    }

    /**
     * Returns the first focused item's position.
     *
     * @param data The data list for item focus check.
     * @return The first focused item's position. If there is no focused item then the first element's position.
     */
    private fun getFocusedPosition(data: List<AccountListItem>): Int {
        var focusedIndex = 0
        val found = data.indexOfFirst { it.isFocused() }
        // Because the test is > 0, both no match (-1) and a match at index 0 yield 0. For example,
        // focused flags [false, false, true] give 2, and no focused item gives 0.
        if(found > 0) {
            focusedIndex = found
        }
        return focusedIndex
    }
}
