/*
 * Builds a TV "my account" menu as a row of columns inside one LinearLayout. The main menu is
 * column 0, and each deeper page sits to its right. Each column is created from a model object by
 * the presenter registered for that model's class, and it is tracked in presenterViewHolders at
 * the same index as its view in contentContainerView, with currentLevel pointing at the visible
 * one. Presenters report selections through selectionChangedCallback, which reuses, trims or
 * appends columns to the right of the current level, or asks for a move via MoveToLeft or
 * MoveToRight. Moving right or left animates a column's width and alpha, pushes or pops the
 * focused item on lastFocusedViews, and blocks keys and callback values while isAnimationRunning
 * is set. Parental control and logout requests run on the io scheduler and report back on the main
 * thread.
 */
package tv.caldelio.threeready.ui.settings.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Stack

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountHandler
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.config.model.local.FontType
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.generic.Callback
import tv.caldelio.threeready.api.generic.helper.ColorUtils
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.settings.model.AccountGridItem
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.LiveDataWrapper
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.data.pc.ParentalControlManager
import tv.caldelio.threeready.data.settings.BucketManager
import tv.caldelio.threeready.player.PlaybackDetailsManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter.PresenterViewHolder
import tv.caldelio.threeready.ui.generic.dialog.AccountAlertDialog
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog
import tv.caldelio.threeready.ui.generic.extension.getNextView
import tv.caldelio.threeready.ui.generic.extension.getPreviousView
import tv.caldelio.threeready.ui.generic.extension.widthProperty
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.generic.view.FontClockView
import tv.caldelio.threeready.ui.generic.view.FontTextView
import tv.caldelio.threeready.ui.settings.listener.AccountItemClickListener
import tv.caldelio.threeready.ui.settings.model.AccountAction
import tv.caldelio.threeready.ui.settings.model.AccountDeviceItem
import tv.caldelio.threeready.ui.settings.model.AccountInfoItem
import tv.caldelio.threeready.ui.settings.model.AccountListItem
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithIcon
import tv.caldelio.threeready.ui.settings.model.AccountListItemWithToggle
import tv.caldelio.threeready.ui.settings.model.AccountModelFactory
import tv.caldelio.threeready.ui.settings.presenter.AccountDeviceCardPresenter
import tv.caldelio.threeready.ui.settings.presenter.AccountGridPresenter
import tv.caldelio.threeready.ui.settings.presenter.AccountInfoCardPresenter
import tv.caldelio.threeready.ui.settings.presenter.AccountListPresenter
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Fragment which shows the my account menu and its sub-menus.
 */
@SuppressLint("RestrictedApi")
class MyAccountFragment : BaseFragment(), AccountItemClickListener {

    /**
     * One child per menu level. The child at index N belongs to level N and normally matches
     * presenterViewHolders[N].
     */
    private lateinit var contentContainerView: LinearLayout
    /**
     * Faded to transparent when the next column's presenter is an AccountGridPresenter, and faded
     * back in when leaving such a column.
     */
    private lateinit var contentBackground: View
    private lateinit var titleView: FontTextView
    /**
     * The column view at currentLevel. moveToRight and moveToLeft find their target as its next or
     * previous sibling.
     */
    private lateinit var selectedView: View

    /**
     * Index of the current column in both contentContainerView and presenterViewHolders. 0 is the
     * main menu.
     */
    private var currentLevel = 0
    /**
     * Set in the animators' start callbacks and cleared at their end. While it is true, onKeyDown
     * consumes every key and selectionChangedCallback.onFinished drops every value.
     */
    private var isAnimationRunning = false

    /**
     * Each disposable is disposed before its request is re-sent, so only the latest result is
     * applied, and both are disposed in onDestroy.
     */
    private var logoutDisposable: Disposable? = null
    private var parentalDisposable: Disposable? = null

    /**
     * Kept so that a second onCreateView returns the same tree with its columns instead of
     * inflating and initialising again.
     */
    private var rootView: View? = null

    /**
     * Read once from AppConfig when the fragment is constructed. It is used for every column
     * animation and for the background fade.
     */
    private val animationDuration: Long = Components.get(AppConfig::class.java).miscellaniousSettings.myAccountAnimationDuration

    private val translator = Components.get(Translator::class.java)
    /**
     * Parallel to the children of contentContainerView. Entries are appended in initViews and
     * selectionChangedCallback, and removed only in selectionChangedCallback.
     */
    private val presenterViewHolders = ArrayList<PresenterViewHolder>()
    /**
     * moveToRight pushes the focused item and each left move pops one. Its depth therefore follows
     * currentLevel, and focus can return to the item that opened a column.
     */
    private val lastFocusedViews = Stack<View>()
    /**
     * Maps model classes to presenters. It must be filled in initViews before the first
     * createPageItemViewHolder call.
     */
    private val presenterSelector = InterfacePresenterSelector()

    // Managers.
    private val navigator = Components.get(Navigator::class.java)
    private val accountHandler = Components.get(AccountHandler::class.java)
    private val playbackDetailsManager = Components.get(PlaybackDetailsManager::class.java)
    private val accountModelFactory = Components.get(AccountModelFactory::class.java)
    private val parentalControlManager = Components.get(ParentalControlManager::class.java)

    /**
     * Replaced in onCreate from the fragment arguments. P014_ERROR_FLOW flags the devices item and
     * is also handed to AccountDeviceCardPresenter.
     */
    private var FLOW_TYPE = FlowType.DEFAULT_FLOW

    public override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and initViews run only the first time. If the inflater is null, rootView stays
        // null and null is returned.
        if (rootView == null) {
            rootView = inflater?.inflate(R.layout.fragment_my_account, container, false)?.apply {
                initViews(this)
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once the view exists, focusedView asks for focus only if it does not already hold it.
        focusedView?.run {
            if (!hasFocus()) {
                requestFocus()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The argument is put in place only by newInstance. The cast requires a FlowType stored
        // under this key.
        FLOW_TYPE = arguments.getSerializable("EXTRA_DEFAULT_LEVEL") as FlowType

        // Create the live data caches shared with the my account sub menus.
        BucketManager.getInstance().addItemToBucket("KEY_MY_ACCOUNT_LIVE_DATA", LiveDataWrapper<Any>())
        // Both buckets live from onCreate to onDestroy. The parental control success path reads
        // the toggle bucket's first element as a LiveDataWrapper.
        BucketManager.getInstance().addItemToBucket("KEY_MY_ACCOUNT_LIVE_DATA_TOGGLE", LiveDataWrapper<Any>())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Mirrors the two buckets created in onCreate.
        BucketManager.getInstance().deleteBucket("KEY_MY_ACCOUNT_LIVE_DATA")
        BucketManager.getInstance().deleteBucket("KEY_MY_ACCOUNT_LIVE_DATA_TOGGLE")
        // Holders are unbound before the pending requests are disposed. Disposing keeps late
        // results from touching the fragment after destruction.
        clearHolders()
        RxUtils.disposeSilently(logoutDisposable, parentalDisposable)
    }

    /**
     * Unbinds every holder but leaves the list itself untouched.
     */
    private fun clearHolders(){
        presenterViewHolders.forEach { it.presenter.onUnbindHolder(it.viewHolder) }
    }

    /**
     * Initialize the view
     */
    private fun initViews(container: View) {
        val config = Components.get(LayoutConfig::class.java)
        // The getter builds a new list on every read, so it is read once here.
        val mainMenuItems = mainMenuItems

        contentBackground = container.findViewById(R.id.content_background)
        // White at 8% opacity behind the content columns.
        contentBackground.setBackgroundColor(ColorUtils.applyTransparencyToColor(Color.WHITE, 0.08f))

        titleView = container.findViewById<View>(R.id.my_account_title) as FontTextView
        titleView.text = getInitialPageTitle()
        titleView.setTextColor(config.fontColor)

        (container.findViewById<View>(R.id.sub_menu_clock) as FontClockView?)?.run {
            setTextColor(config.fontColor)
        }

        contentContainerView = container.findViewById<View>(R.id.content_container) as LinearLayout
        // Any List model, including the main menu, is shown by AccountListPresenter. The same
        // selectionChangedCallback goes to all three selecting presenters.
        presenterSelector.addClassPresenter(List::class.java,
                AccountListPresenter(context, selectionChangedCallback, this))
        presenterSelector.addClassPresenter(AccountInfoItem::class.java, AccountInfoCardPresenter(context))
        presenterSelector.addClassPresenter(AccountDeviceItem::class.java,
            AccountDeviceCardPresenter(context, selectionChangedCallback, FLOW_TYPE))
        presenterSelector.addClassPresenter(AccountGridItem::class.java, AccountGridPresenter(context, selectionChangedCallback))

        // The main menu becomes column 0, is registered at index 0, and becomes the first
        // selectedView.
        createPageItemViewHolder(mainMenuItems).apply {
            presenterViewHolders.add(this as PresenterViewHolder)
            contentContainerView.addView(itemView)
        }.itemView.also {
            selectedView = it
        }
    }

    /**
     * Order of handling: input is blocked while animating, the current column's presenter gets the
     * key first, and only keys it does not consume are handled below.
     */
    override fun onKeyDown(event: KeyEvent): Boolean {
        if (isAnimationRunning) {
            return true
        } else {
            val current = presenterViewHolders[currentLevel]
            if (!current.presenter.onKeyEvent(current.viewHolder, current.item, event)) {
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // On the main menu, right is consumed without moving when the focused
                        // row's title matches an AccountListItem whose action state is Running.
                        // Rows with a null or different title are skipped.
                        if (currentLevel == 0 && current.item is java.util.ArrayList<*>) {
                            // main menu -> right arrow
                            val mainMenuSelectedView = selectedView.findFocus()
                            val title = mainMenuSelectedView.findViewById<View>(R.id.my_account_list_item_title) as TextView
                            // The title font is switched before the Running check, so it changes
                            // even when the move is refused.
                            titleView.setFontType(FontType.DETAIL_BOLD)
                            for (item in current.item as java.util.ArrayList<*>) {
                                if (item is AccountListItem && item.getState() === tv.caldelio.threeready.api.settings.model.AccountAction.State.Running) {
                                    if(item.getTitle() == null || item.getTitle() != title.text){
                                        continue
                                    }
                                    //disables the right navigation in case the item has animation
                                    return true
                                }
                            }
                        }
                        // check if right navigation is allowed
                        moveToRight()
                        // The key is reported as consumed even when moveToRight returns early.
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // force move to left in case of left navigation
                        moveToLeft()
                        true
                    }
                    // Back at level 0 returns false so the key is handled elsewhere. At deeper
                    // levels it acts like left.
                    KeyEvent.KEYCODE_BACK -> if (currentLevel > 0) {
                        moveToLeft()
                        true
                    } else {
                        // main menu -> back
                        false
                    }

                    else -> super.onKeyDown(event)
                }
            } else {
                return true
            }
        }
    }

    /**
     * Listener entry point. It also serves as the one-click-buy click action and simply tries to
     * open the next column.
     */
    override fun onItemClick() {
        moveToRight()
    }

    /**
     * Click for parental control item
     */
    private fun onParentalControlClick(callback: Callback<Any>?) {
        // Asks for the opposite of the current enabled state. Both branches go through the PIN
        // dialog.
        if (parentalControlManager.isParentalControlEnabled()) {
            // Show the disabling parental control dialog.
            setParentalControl(false, callback)
        } else {
            // Show the enabling parental control dialog.
            setParentalControl(true, callback)
        }
    }

    /**
     * Set new parental control state.
     *
     * @param isEnabled New state of the parental control after the update is successful.
     */
    private fun setParentalControl(isEnabled: Boolean, callback: Callback<Any>?) {
        // Everything below runs in the PIN dialog's callback with the entered pin. When temporary
        // disable is active, the local state is changed before the request; otherwise it changes
        // only after success.
        navigator.showParentalControlPinDialog(false) { pin: String? ->
            if (parentalControlManager.isTemporaryDisableActivated()) {
                parentalControlManager.setParentalControl(isEnabled)
            }

            // Cancels any parental control request still pending so an older response cannot
            // overwrite this one.
            RxUtils.disposeSilently(parentalDisposable)

            // The server call runs on the io scheduler, and both result handlers run on the main
            // thread.
            parentalDisposable = accountHandler.setParentalControlState(isEnabled, pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success, the local state and the rating follow the active state:
                    // justEnabledPCRating when active, disabledPCRating otherwise.
                    parentalControlManager.setParentalControl(isEnabled)
                    if (parentalControlManager.isParentalControlActive()) {
                        parentalControlManager.selectParentalRating(
                            parentalControlManager.justEnabledPCRating)
                    } else {
                        parentalControlManager.selectParentalRating(
                            parentalControlManager.disabledPCRating)
                    }
                    // Pushes a rebuilt parental control list to the toggle live data. If the
                    // bucket is already gone after onDestroy, this step is skipped.
                    val wrapper = BucketManager.getInstance().getBucket("KEY_MY_ACCOUNT_LIVE_DATA_TOGGLE")
                    if(wrapper != null){
                        (wrapper[0] as LiveDataWrapper<List<AccountListItem>>).updateLiveData(accountModelFactory.createParentalControlList())
                    }
                    // The callback receives the new enabled state as a Boolean.
                    callback?.onFinished(isEnabled)
                }, { t ->
                    Log.e(TAG, "Error occurred while saving parental control state: ", t)
                    // On failure the local state is left unchanged, except in the
                    // temporary-disable case above, and a generic error is shown.
                    navigator.showGenericError()
                })
        }
    }

    /**
     * Wraps one model in a one-item ArrayObjectAdapter. ItemBridgeAdapter picks the presenter by
     * the model's class, then a holder is created and bound at position 0. The view is not
     * attached here; callers add itemView and cast the holder to PresenterViewHolder.
     */
    private fun createPageItemViewHolder(itemModel: Any?): RecyclerView.ViewHolder {
        val adapter = ArrayObjectAdapter()
        adapter.add(itemModel)
        val pageItemsAdapter = ItemBridgeAdapter(adapter, presenterSelector)
        // contentContainerView is passed only as the parent for creating the view; it is not added
        // to it here.
        val viewHolder = pageItemsAdapter.onCreateViewHolder(contentContainerView, pageItemsAdapter.getItemViewType(0))
                pageItemsAdapter.onBindViewHolder(viewHolder, 0)
        return viewHolder
    }

    /**
     * Get the items for the main menu ,,myAccount"
     */
    private val mainMenuItems: List<AccountListItem>
        get() = if (accountHandler.isGuest()) buildGuestModeMainMenu() else buildLoggedInMainMenu()

    /**
     * Main menu items for the non logged-in users ( in guest mode )
     */
    private fun buildGuestModeMainMenu(): List<AccountListItem> {
        // User profile.
        val items: MutableList<AccountListItem> = ArrayList()
        // Plain AccountListItem rows carry only a title. Rows with an icon carry the action that
        // decides their page or click.
        items.add(AccountListItem(translator["MY_ACC_ACCOUNT_SETTINGS"]))

        // Login.
        val loginAccountAction = AccountAction(null, null, AccountInfoItem(
            R.drawable.ic_my_account_info,
            translator["SCREEN_SETTINGS_CLARO_STREAMING"],
            translator["ERR_LOGIN_REQUIRED_BODY"])) { _: Any?, _: Callback<Any>? ->
            navigator.showLoginDialog {
                // Once the login dialog reports back, the first time login flow starts.
                navigator.startFirstTimeLoginFlow()
            }
        }

        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_account_login,
                translator["SCREEN_SETTINGS_CLARO_STREAMING"],
                loginAccountAction
            )
        )

        // Device settings.
        items.add(AccountListItem(translator["SETTINGS_MAIN_ITEM_DEVICE_SETTINGS"]))

        // The system info content list is built eagerly, every time the menu is built.
        val systemInfoAccountAction = AccountAction(service = null, request = null, content = accountModelFactory.createSystemInfoList(), clickAction = null)

        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_account_system_info,
                translator["SETTINGS_SYSTEM_INFORMATION"],
                systemInfoAccountAction
            )
        )

        return items
    }

    /**
     * Main menu items for the logged-in users
     */
    private fun buildLoggedInMainMenu(): List<AccountListItem> {
        // The first character of the account name is drawn into the user icon, so first() needs a
        // non-empty name.
        val userName = UiUtils.getAccountName(context)
        val icon = UiUtils.createMyAccountUserInfoIcon(
            context,
            Components.get(LayoutConfig::class.java),
            userName.first().toString(),
            context.resources.getDimension(R.dimen.my_account_user_icon_radius).toInt(),
            context.resources.getDimension(R.dimen.my_account_user_icon_size).toInt(),
            context.resources.getDimension(R.dimen.text_20sp).toInt()
        )

        // User profile.
        val items: MutableList<AccountListItem> = ArrayList()
        // The user row has no action and uses the generated letter icon. It passes Int.MIN_VALUE
        // where other rows pass a drawable id.
        items.add(AccountListItemWithIcon(Int.MIN_VALUE, userName, null, false, icon))

        // Personal Collection settings.
        items.add( AccountListItem(translator["MY_ACC_PERSONAL_COLLECTION"]))

        // Favorites.
        val favoriteListAction = AccountAction(
            ModuleDataSourceService.ACCOUNT, ModuleDataSourceRequest("favorite_list")
        )
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_lists,
                translator["MY_ACC_MY_LIST"],
                favoriteListAction
            )
        )

        // Account settings.
        items.add(AccountListItem(translator["MY_ACC_ACCOUNT_SETTINGS"]))

        // Parental control.
        val parentalControlAction = AccountAction(
            ModuleDataSourceService.ACCOUNT,
            ModuleDataSourceRequest("parental_control_list"),
            null,
            { _: Any?, callback: Callback<Any>? -> onParentalControlClick(callback) })
        // The activation action answers with the stored parental control setting through
        // isParentalControlActive. The row's own action opens the PIN flow on click.
        val parentalControlActivationAction = AccountAction(null, null, null,
            { data: Any?, callback: Callback<Any>? -> isParentalControlActive(data, callback) })
        items.add(
            AccountListItemWithToggle(
                R.drawable.ic_my_account_parental,
                translator["SETTINGS_PARENTAL_CONTROL"],
                parentalControlAction,
                parentalControlActivationAction
            )
        )

        // Change PIN content is prebuilt when the menu is built, with no data source and no click
        // action.
        val changePinAccountAction = AccountAction(service = null, request = null, content = accountModelFactory.buildChangePinList(), clickAction = null)

        // Change pin.
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_account_pin,
                translator["SETTINGS_CHANGE_PIN_CODE"],
                changePinAccountAction
            )

        )

        // Language preferences content is also prebuilt with no service or request.
        val languageAction = AccountAction(service = null, request = null, content = accountModelFactory.createLanguagePreferencesList(), clickAction = null)

        // Language Preferences
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_language_preferences,
                translator["SETTINGS_LANGUAGE_AUDIO_SUBTITLES"],
                languageAction
            )
        )

        // Manage devices.
        val manageDevicesAction = AccountAction(
            ModuleDataSourceService.ACCOUNT, ModuleDataSourceRequest("device_list")
        )
        // The error flags are true only when the fragment was created with P014_ERROR_FLOW.
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_devices,
                translator["MY_ACC_MY_DEVICES"],
                manageDevicesAction,
                hasError = hasP014Error(),
                showError = hasP014Error()
            )
        )

        // Manage contracts.
        val manageContractsAction = AccountAction(
            ModuleDataSourceService.ACCOUNT, ModuleDataSourceRequest("contract_list")
        )
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_contracts,
                translator["MY_ACC_MY_CONTRACTS"],
                manageContractsAction
            )
        )

        // One click buy.
        val oneClickBuyAction = AccountAction(
            ModuleDataSourceService.ACCOUNT,
            ModuleDataSourceRequest("one_click_buy"),
            null,
            { _: Any?, callback: Callback<Any>? -> onItemClick() })
        // The click action above moves right through onItemClick. This activation action reports
        // the stored one-click-buy setting through isOneClickBuyActive.
        val oneClickBuyActivationAction = AccountAction(null, null, null,
            { data: Any?, callback: Callback<Any>? -> isOneClickBuyActive(data, callback) })
        items.add(
            AccountListItemWithToggle(
                R.drawable.ic_one_click_buy,
                translator["ONE_CLICK_BUY"],
                oneClickBuyAction,
                oneClickBuyActivationAction,
                true
            )
        )

        // Log out.
        val logOutAction = AccountAction(
            null, null, AccountInfoItem(
                R.drawable.ic_my_account_info,
                translator["MY_ACC_LOG_OUT_INFO_TITLE"],
                translator["MY_ACC_LOG_OUT_INFO_TEXT"]
            )
        ) { _: Any?, _: Callback<Any>? -> showLogOutDialog() }

        // Focusing the row shows the log out info card. Clicking it opens the confirmation dialog.
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_log_out,
                translator["MY_ACC_LOG_OUT"],
                logOutAction
            )
        )

        // Device settings.
        items.add(AccountListItem(translator["SETTINGS_MAIN_ITEM_DEVICE_SETTINGS"]))

        // System information.
        val systemInfoAccountAction = AccountAction(service = null, request = null, content = accountModelFactory.createSystemInfoList(), clickAction = null)

        // Appears in both the guest and logged-in menus, always last.
        items.add(
            AccountListItemWithIcon(
                R.drawable.ic_my_account_system_info,
                translator["SETTINGS_SYSTEM_INFORMATION"],
                systemInfoAccountAction
            )
        )

        return items
    }

    /**
     * Leaves without animating if there is no next column, the current column lacks focus, or the
     * next column cannot take focus.
     */
    private fun moveToRight() {
        val nextView = selectedView.getNextView() ?: return
        if (!selectedView.hasFocus() || !nextView.isFocusable) {
            return
        }
        // The current column shrinks from the menu width to 0 while its alpha goes from 1 to 0.
        // Both run together for animationDuration.
        val hideAnimation = ObjectAnimator.ofInt(
            selectedView, widthProperty,
            context.resources.getDimensionPixelOffset(R.dimen.my_account_menu_width),
            0
        )
        val alphaAnimation = ObjectAnimator.ofFloat(selectedView, View.ALPHA, 1f, 0f)
        val hideAnimatorSet = AnimatorSet()
            hideAnimatorSet.playTogether(hideAnimation, alphaAnimation)
            hideAnimatorSet.duration = animationDuration
            hideAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                // presenterViewHolders[currentLevel + 1] must exist here. It does when the holder
                // list and the container children are in step.
                super.onAnimationStart(animation)
                //1. block actions
                isAnimationRunning = true
                //2. cache current focused view
                lastFocusedViews.push(selectedView.findFocus())
                //3. call presenter onAnimationStart
                presenterViewHolders[currentLevel + 1].run {
                    if (presenter is AccountGridPresenter) {
                        animateContentBackground(contentBackground.alpha, 0f)
                    }
                    // The incoming column's presenter is told with 0 when moving right.
                    // onLeftAnimationStart passes 1.
                    presenter.onAnimationStart(viewHolder, 0)
                }
            }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // Only when leaving the main menu is the page title replaced, using the title
                    // text of the item just pushed on the focus stack.
                    if (currentLevel == 0) {
                        // main menu item -> submenu
                        val nextViewTitle = lastFocusedViews[lastFocusedViews.lastIndex].findViewById<View>(R.id.my_account_list_item_title) as TextView
                        titleView.text = nextViewTitle.text
                        titleView.setFontType(FontType.DETAIL_BOLD)
                    }

                    // 1. set new selected view
                    selectedView = nextView
                    // 2. level++
                    currentLevel++
                    // 3. unblock actions
                    isAnimationRunning = false

                    // 4. set focus on new view
                    selectedView.requestFocus()
                }
            })
            // The state changes in onAnimationEnd happen in this order: new selectedView, level
            // increment, unblocking, then focus. Focus goes last so the new column is current when
            // it receives focus.
            hideAnimatorSet.start()
    }

    /**
     * Unlike moveToRight, the previous column's focusability is not checked. The previous column
     * only has to exist and the current one has to hold focus.
     */
    private fun moveToLeft() {
        val previousView = selectedView.getPreviousView() ?: return
        if (!selectedView.hasFocus()) {
            return
        }

        // The previous column grows from 0 to the menu width and fades from 0 to 1, reversing
        // moveToRight's hide animation.
        val showAnimation = ObjectAnimator.ofInt(
            previousView, widthProperty,
            0,
            context.resources.getDimensionPixelOffset(R.dimen.my_account_menu_width)
        )
        val alphaAnimation = ObjectAnimator.ofFloat(previousView, View.ALPHA, 0f, 1f)
        val showAnimatorSet = AnimatorSet()
        showAnimatorSet.playTogether(showAnimation, alphaAnimation)
        showAnimatorSet.duration = animationDuration
        showAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                onLeftAnimationStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // 1. set new selected view
                selectedView = previousView
                // 2. level--
                currentLevel--
                // 3. unblock actions
                isAnimationRunning = false

                // 4. set focus on previously focused view
                val previousFocusedView = lastFocusedViews.pop()
                // The restored item is tagged under tag_key_block_reload before focusing, so
                // anything reading that tag during the focus change sees it set.
                previousFocusedView.setTag(R.integer.tag_key_block_reload, 1)
                previousFocusedView.requestFocus()

                //5. re-set focus if the focusedView failed to request the focus
                if(!previousFocusedView.hasFocus()){
                    // Fallback when the popped view cannot take focus: the column itself asks for
                    // focus, but only if it is a LinearLayout.
                    if(selectedView is LinearLayout) selectedView.requestFocus()
                }
                // Restores the initial title only if this move reached level 0.
                resetPageTitle()
            }
        })
        showAnimatorSet.start()
    }

    /**
     * Left move that then loads nextContent into the column right of the new level. There is no
     * focus check. With no previous column, the content is loaded at once without animating.
     */
    private fun moveToLeft(nextContent: Any?) {
        val previousView = selectedView.getPreviousView()
        previousView?.run {
            val showAnimation = ObjectAnimator.ofInt(this, widthProperty, 0, this@MyAccountFragment.context.resources.getDimensionPixelOffset(R.dimen.my_account_menu_width))
            val alphaAnimation = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)

            AnimatorSet().apply {
                playTogether(showAnimation, alphaAnimation)
                duration = animationDuration
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // Shared with moveToLeft(); it blocks input and notifies the column being
                        // left.
                        onLeftAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // isAnimationRunning is cleared before onFinished is called, because
                        // onFinished drops values while an animation runs.
                        super.onAnimationEnd(animation)
                        // 1. set new selected view
                        selectedView = previousView
                        // 2. level--
                        currentLevel--
                        // 3. unblock actions
                        isAnimationRunning = false
                        // 4. set tag to null
                        lastFocusedViews.pop().tag = null

                        selectionChangedCallback.onFinished(nextContent)
                        resetPageTitle()
                    }
                })
            }.start()

            return
        }

        // Reached only when there is no previous column. The content is handled relative to the
        // unchanged currentLevel.
        selectionChangedCallback.onFinished(nextContent)
    }

    /**
     * currentLevel still names the column being left, because the level is decremented only when
     * the animation ends.
     */
    private fun onLeftAnimationStart() {
        isAnimationRunning = true
        presenterViewHolders[currentLevel].run {
            if (presenter is AccountGridPresenter) {
                animateContentBackground(0f, 1f)
            }
            presenter.onAnimationStart(viewHolder, 1)
        }
    }

    /**
     * Runs on its own and is not tracked by isAnimationRunning.
     */
    private fun animateContentBackground(fromAlphaValue: Float, toAlphaValue: Float) {
        ObjectAnimator.ofFloat(contentBackground, View.ALPHA, fromAlphaValue, toAlphaValue).apply {
            duration = animationDuration
        }.start()
    }

    /**
     * Button 0 shows a spinner and starts logout, leaving the dialog open. Button 1 only
     * dismisses.
     */
    private fun showLogOutDialog() {
        val builder: AlertDialog.Builder = AccountAlertDialog.Builder()
        builder.title(translator["MY_ACC_LOG_OUT"])
        builder.description(translator["MY_ACC_LOG_OUT_DIALOG_DESCRIPTION"])
        builder.addButton(0, translator["MY_ACC_LOG_OUT"])
        builder.addButton(1, translator["CANCEL_BUTTON"])
        val dialog: BaseButtonDialog = builder.build()

        dialog.setDialogListener(object : BaseButtonDialog.DialogListener {
            override fun onButtonClick(btnId: Int, dialog: BaseButtonDialog) {
                when (btnId) {
                    0 -> if(dialog is AlertDialog){
                        dialog.showLoadingSpinner()
                        logOut()
                    }
                    1 -> {
                        dialog.dismiss()
                    }
                }
            }
        })
        navigator.showDialogOnTop(dialog)
    }

    /**
     * Log out current user from platform.
     */
    private fun logOut() {
        // Disposes any earlier logout request before subscribing again.
        RxUtils.disposeSilently(logoutDisposable)
        logoutDisposable = accountHandler.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.d(TAG, "Logout request successful")

                // Success order: stop playback, clear the back stack, clear all dialogs including
                // the confirmation, start the logout flow, then turn parental control off locally.
                playbackDetailsManager.stop()
                navigator.clearBackStack()
                navigator.clearAllDialogs()
                navigator.startLogoutFlow()
                Components.get(ParentalControlManager::class.java).setParentalControl(false)
            }, { t ->
                Log.e(TAG, "Logout request failed", t)
                // Show dialog if something went wrong with the call.
                val builder: AlertDialog.Builder = AlertDialog.Builder()
                builder.title(translator["GENERIC_ERROR_HANDLING_TITLE"])
                builder.description(translator["GENERIC_ERROR_HANDLING_BODY"])
                builder.cancelable(true)
                builder.dismissOnBtnClick(true)
                builder.addButton(0, translator["OK_BUTTON"])
                navigator.showDialog(builder.build())
            })
    }

    /**
     * Check if the my devices item from the main-menu has error
     */
    private fun hasP014Error(): Boolean {
        // True only for P014_ERROR_FLOW, as passed to newInstance.
        return FLOW_TYPE == FlowType.P014_ERROR_FLOW
    }

    /**
     * Check if one-click-buy has set to "on"
     */
    private fun isOneClickBuyActive(value: Any?, callback: Callback<Any>?) {
        // Only toggle rows get the stored setting, which defaults to true when unset. Any other
        // value reports false, and a null callback makes this a no-op.
        if(value is AccountListItemWithToggle){
            if(callback != null){
                callback.onFinished(Settings.oneClickBuy.get(app,true))
            }
        }else{
            if(callback != null){
                callback.onFinished(false)
            }
        }
    }

    /**
     * Check if parental control has set to  "on ".
     */
    private fun isParentalControlActive(value: Any?, callback: Callback<Any>?) {
        // Same shape as isOneClickBuyActive, but the stored setting defaults to false when unset.
        if(value is AccountListItemWithToggle){
            if(callback != null){
                callback.onFinished(Settings.enabledParentalControl.get(app,false))
            }
        }else{
            if(callback != null){
                callback.onFinished(false)
            }
        }
    }

    /**
     * Get the initial page title for the "My Account" menu :
     * label for the guest mode / label for the logged in user
     */
    private fun getInitialPageTitle(): String {
        // Guest and logged-in users get different titles. It is re-read each time, so the title
        // follows the current login state.
        return if (accountHandler.isGuest()) {
            translator["GUEST_MODE_PAGE_TITLE"]
        } else {
            translator["MY_ACCOUNT_PAGE_TITLE"]
        }
    }

    /**
     * Bring back the initial page title
     */
    private fun resetPageTitle() {
        // Deeper levels keep the title set when leaving the main menu.
        if(currentLevel == 0){
            titleView.text = getInitialPageTitle()
        }
    }

    companion object {
        private val TAG = MyAccountFragment::class.java.canonicalName

        /**
         * Create new my account fragment.
         *
         * @return The requested fragment.
         */
        @JvmStatic
        fun newInstance(type: FlowType): MyAccountFragment {
            // The only place the EXTRA_DEFAULT_LEVEL argument read by onCreate is set.
            return MyAccountFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("EXTRA_DEFAULT_LEVEL", type)
                }
            }
        }
    }

    /**
     * Handed to the list, device and grid presenters in initViews, and also called from
     * moveToLeft(nextContent). onStarted prunes stale columns; onFinished loads content or
     * triggers a move.
     */
    private val selectionChangedCallback: Callback<Any?> =
        object : Callback<Any?> {
            override fun onStarted() {
                // Acts only on the main menu. It compares each column to the right with the
                // tag_key_loaded_hash on the focused main-menu item.
                if (currentLevel == 0) {
                    contentContainerView.getChildAt(currentLevel).findFocus().also {
                        var pagerCount: Int = contentContainerView.childCount - 1
                        val removeLimit: Int = currentLevel + 1
                        // Walks from the last column down to index 1 and removes every column
                        // whose id differs from the stored hash. Example: with 3 children and a
                        // hash equal to child 1's id, child 2 is removed and child 1 is kept.
                        while (pagerCount >= removeLimit) {
                            contentContainerView.getChildAt(pagerCount--)?.run {
                                if (id != (it.getTag(R.integer.tag_key_loaded_hash) as? Int)) {
                                    // pagerCount was post-decremented, so pagerCount + 1 is the
                                    // index of the child just read.
                                    contentContainerView.removeViewAt(pagerCount + 1)

                                    // Remove the presenters as well.
                                    if (presenterViewHolders.size > pagerCount + 1) {
                                        presenterViewHolders[pagerCount + 1].run {
                                            presenter.onUnbindHolder(viewHolder)
                                        }
                                        presenterViewHolders.removeAt(pagerCount + 1)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onFinished(value: Any?) {
                // Accept value only when there is no active animation.
                if (!isAnimationRunning && value != null) {
                    if (value is MoveToLeft) {
                        value.nextContent?.run {
                            moveToLeft(this)
                        } ?: kotlin.run {
                            moveToLeft()
                        }
                        return
                    }

                    if (value is MoveToRight) {
                        // Handler() binds to the calling thread's Looper. The move runs after
                        // value.delay milliseconds and rechecks its own focus conditions then.
                        Handler().postDelayed({ moveToRight() }, value.delay)
                        return
                    }

                    // The content's hashCode becomes the column view's id, so equal content maps
                    // to the same column.
                    val valueHash = value.hashCode()
                    var pagerCount: Int = contentContainerView.childCount - 1
                    val removeLimit: Int = currentLevel + 1
                    var load = true
                    // Stop at the first page which already shows the requested content.
                    while (load && pagerCount >= removeLimit) {
                        contentContainerView.getChildAt(pagerCount--)?.run {
                            if (id == valueHash) {
                                load = false
                                return@run
                            }
                            contentContainerView.removeViewAt(pagerCount + 1)
                            // Unlike onStarted, the holder at the same index is removed
                            // unconditionally, which relies on both lists being in step.
                            presenterViewHolders.removeAt(pagerCount + 1).run { presenter.onUnbindHolder(viewHolder) }
                        }
                    }
                    // Reached with load still true only when no column right of the current level
                    // matched, and all of them have been removed.
                    if (load) {
                        createPageItemViewHolder(value).apply {
                            val child = itemView.apply { id = valueHash }
                            // The view is added on a later message-queue pass, while its holder is
                            // registered right away.
                            contentContainerView.post {
                                contentContainerView.addView(child)
                            }
                            // The focused item in the current column records which content it
                            // loaded. onStarted reads this.
                            contentContainerView.getChildAt(currentLevel).findFocus().apply {
                                setTag(R.integer.tag_key_loaded_hash, valueHash)
                            }
                            presenterViewHolders.add(this as PresenterViewHolder)
                        }
                    }
                }
            }
        }

    /**
     * Sent to onFinished to ask for a left move. When nextContent is set, it is loaded after the
     * animation.
     */
    class MoveToLeft(
        val nextContent: Any? = null
    )

    /**
     * Sent to onFinished to ask for a right move after delay milliseconds.
     */
    class MoveToRight(
        val delay: Long = 0L
    )

    /**
     * Flow type which defines which kind of items are shown in the "My Account" menu.
     */
    enum class FlowType {
        /**
         * Default value; no item is marked with an error.
         */
        DEFAULT_FLOW,
        P014_ERROR_FLOW
    }
}
