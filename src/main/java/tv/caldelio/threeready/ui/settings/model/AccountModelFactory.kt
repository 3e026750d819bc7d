/*
 * Builds the row models for the account settings screens: section headers, contract rows,
 * one-click-buy toggles, parental rating rows, system information rows, audio and subtitle
 * language choices and PIN actions. Its collaborators are fetched from the Components registry.
 * Every visible text is resolved through the Translator by key. Settings and the
 * ParentalControlManager supply the stored values that decide which rows start selected. The
 * Navigator supplies the activity used as Context and opens the dialogs and system screens behind
 * the click actions. One-click-buy changes go through a parental PIN dialog before the new value
 * is written to Settings.
 */
package tv.caldelio.threeready.ui.settings.model

import android.content.Context

import androidx.core.content.res.ResourcesCompat

import kotlin.Pair

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Contract
import tv.caldelio.threeready.api.account.model.Device
import tv.caldelio.threeready.api.config.helper.StringUtils
import tv.caldelio.threeready.api.config.model.generic.ApiConfig
import tv.caldelio.threeready.api.config.model.generic.AppConfig
import tv.caldelio.threeready.api.generic.Callback
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils
import tv.caldelio.threeready.api.middleware.MwProxy
import tv.caldelio.threeready.api.pc.model.ParentalRating
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.pc.ParentalControlManager
import tv.caldelio.threeready.ui.R
import tv.caldelio.threeready.ui.generic.navigation.Navigator
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils
import tv.caldelio.threeready.ui.generic.utils.Translator
import tv.caldelio.threeready.ui.utils.UiUtils

/**
 * Implements the api interface of the same simple name, so that interface and the api
 * AccountListItem type are written fully qualified, while the unqualified AccountListItem refers
 * to this package's model class.
 */
class AccountModelFactory : tv.caldelio.threeready.api.settings.model.AccountModelFactory,
    Component {
    /**
     * These four collaborators are fetched once, when the factory is constructed, and reused by
     * every build method; MwProxy and ApiConfig are instead fetched on each createSystemInfoList
     * call.
     */
    private val navigator: Navigator = Components.get(Navigator::class.java)
    private val translator: Translator = Components.get(Translator::class.java)
    private val appConfig: AppConfig = Components.get(AppConfig::class.java)
    private val parentalControlManager = Components.get(ParentalControlManager::class.java)

    /**
     * Groups contracts into a residential section and a mobile section, each preceded by its
     * header, and keeps the input order within each section. Every contract row shares the same
     * AccountAction, so selecting any of them shows the same info panel. An empty input gives an
     * empty list, with no headers.
     */
    override fun createListFromContracts(contracts: List<Contract>): List<AccountListItem> {
        val infoTitle = translator["MY_ACC_CONTRACTS_INFO_TITLE"]
        val infoText = translator["MY_ACC_CONTRACTS_INFO_TEXT"]
        val infoSubItem = AccountInfoItem(R.drawable.ic_my_account_info, infoTitle, infoText)
        val adapterAction = AccountAction(content = infoSubItem)

        // Every contract type other than MOBILE lands in this group, PROSPECT included.
        val residentialContracts = contracts.filter { contract ->
            contract.contractType != Contract.ContractType.MOBILE
        }.map { contract ->
            ContractsListItem(
                contract.id,
                contract.description,
                adapterAction,
                contract.isActive,
                contract.contractType
            )
        }

        val mobileContracts = contracts.filter { contract ->
            contract.contractType == Contract.ContractType.MOBILE
        }.map { contract ->
            ContractsListItem(
                contract.id,
                contract.description,
                adapterAction,
                contract.isActive,
                contract.contractType
            )
        }

        // A header is added only when its group has rows. For example, [A residential, B mobile, C
        // prospect] becomes [residential header, A, C, mobile header, B], and a list with only
        // mobile contracts gets no residential header at all.
        return mutableListOf<AccountListItem>().apply {
            if (residentialContracts.isNotEmpty()) {
                val title = translator["MY_ACC_MY_CONTRACTS_RESIDENTIAL"]
                add(AccountListItem(title))
                addAll(residentialContracts)
            }
            if (mobileContracts.isNotEmpty()) {
                val title = translator["MY_ACC_MY_CONTRACTS_MOBILE"]
                add(AccountListItem(title))
                addAll(mobileContracts)
            }
        }
    }

    /**
     * Builds one subtitle row per device and passes the device's index in the list as the row
     * position.
     */
    override fun createListFromDevices(devices: List<Device>): List<tv.caldelio.threeready.api.settings.model.AccountListItem> {
        return devices.mapIndexed { index, device ->
            AccountListItemWithSubtitle.from(index, device)
        }
    }

    /**
     * Only a Device produces a row; any other model gives null, and the caller must handle that.
     */
    fun createListItemFrom(position: Int, model: Any): tv.caldelio.threeready.api.settings.model.AccountListItem? =
        when (model) {
            is Device -> AccountListItemWithSubtitle.from(position, model)
            else -> null
        }

    /**
     * result.first holds the contracts and result.second the current one-click-buy flag. The list
     * is always a header followed by an enable toggle; the disable toggle is added only when no
     * contract is both active and PROSPECT.
     */
    override fun createOneClickBuyList(result: Pair<List<Contract>, Boolean>): List<tv.caldelio.threeready.api.settings.model.AccountListItem> {
        return mutableListOf<tv.caldelio.threeready.api.settings.model.AccountListItem>().apply {
            add(AccountListItem(translator["ONE_CLICK_UPDATE_STATUS"]))

            // isActive is true as soon as any contract is both active and of type PROSPECT, so a
            // single such contract changes the enable toggle's info text and hides the disable
            // toggle.
            val isActive = result.first.any { contract ->
                contract.isActive && contract.contractType == Contract.ContractType.PROSPECT
            }

            // The enable toggle is selected when the stored flag is set or isActive holds. For
            // example, with the flag false and no active prospect contract, the enable toggle is
            // unselected and the disable toggle below is selected. Clicking it routes through
            // handleOneClickBuyAction with true.
            add(
                AccountListItemWithToggle(
                    Int.MIN_VALUE,
                    title = translator["ONE_CLICK_BUY_ENABLE_BUTTON"],
                    action = AccountAction(
                        content = AccountInfoItem(
                            R.drawable.ic_my_account_info,
                            translator["ONE_CLICK_BUY_PREF"],
                            translator[
                                if (isActive) "ONE_CLICK_BUY_BSS_INFO_ATV"
                                else "ONE_CLICK_BUY_INFO_TEXT"]
                        ),
                        clickAction = { _, callback ->
                            handleOneClickBuyAction(callback, true)
                        }
                    )).apply { isSelected = result.second || isActive }
            )

            // With no active prospect contract, the disable toggle is selected exactly when the
            // stored flag is false, so with isActive false the two toggles never show the same
            // state. Clicking it routes through handleOneClickBuyAction with false.
            if (!isActive) {
                add(
                    AccountListItemWithToggle(
                        Int.MIN_VALUE,
                        title = translator["ONE_CLICK_BUY_DISABLE_BUTTON"],
                        action = AccountAction(
                            content = AccountInfoItem(
                                R.drawable.ic_my_account_info,
                                translator["ONE_CLICK_BUY_PREF"],
                                translator["ONE_CLICK_BUY_INFO_TEXT"]
                            ),
                            clickAction = { _, callback ->
                                handleOneClickBuyAction(callback, false)
                            }
                        )).apply { isSelected = !result.second })
            }
        }
    }

    /**
     * Produces either the full set of rating choices or a single free-rating row, depending on the
     * stored parental control switch. Both shapes start with the same locked-content header.
     */
    override fun createParentalControlList(): List<AccountListItem> {
        val context = navigator.getActivity()
        val parentalControlItems = mutableListOf<AccountListItem>()
        // The switch is read with a default of false, so the single-row branch below is used
        // whenever nothing has been stored.
        if (Settings.enabledParentalControl.get(context, false)) {

            parentalControlItems.add(
                AccountListItem(
                    translator["PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT_TITLE"]
                )
            )

            // The rows are added from 10 to 18 in ascending order. Each one is marked selected
            // when its rating equals the manager's current value, so at most one of them starts
            // selected.
            parentalControlItems.add(
                buildParentalControlItem(
                    ParentalRating.Rated10, "SETTINGS_PARENTAL_CONTROL_10_TEXT", context
                )
            )

            parentalControlItems.add(
                buildParentalControlItem(
                    ParentalRating.Rated12, "SETTINGS_PARENTAL_CONTROL_12_TEXT", context
                )
            )

            parentalControlItems.add(
                buildParentalControlItem(
                    ParentalRating.Rated14, "SETTINGS_PARENTAL_CONTROL_14_TEXT", context
                )
            )

            parentalControlItems.add(
                buildParentalControlItem(
                    ParentalRating.Rated16, "SETTINGS_PARENTAL_CONTROL_16_TEXT", context
                )
            )

            parentalControlItems.add(
                buildParentalControlItem(
                    ParentalRating.Rated18, "SETTINGS_PARENTAL_CONTROL_18_TEXT", context
                )
            )
        } else {
            // The branch used when parental control is off: the header plus one row with the
            // free-rating icon and the same info panel as the rating rows.
            parentalControlItems.add(
                AccountListItem(translator["PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT_TITLE"])
            )

            parentalControlItems.add(
                ParentalControlItem(
                    Int.MIN_VALUE,
                    title = translator["AGE_RATING_L_DESCRIPTION"],
                    action = AccountAction(
                        content = AccountInfoItem(
                            R.drawable.ic_my_account_info,
                            translator["PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT_TITLE"],
                            translator["PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT"]
                        )
                    ),
                    iconDrawable = ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.my_acc_free_rating_ic,
                        null
                    ),
                    isSelected = isSelectedParentalRating(parentalControlManager.selectedParentalRatingValue)
                )
            )
        }
        return parentalControlItems
    }

    /**
     * Builds five rows, in this order: device name, app version, OS version, IP address and config
     * id. Only the device name row and the IP row have click actions; they open the Android device
     * name screen and the Wi-Fi settings screen. The other three share infoAction, which only
     * shows the info panel.
     */
    fun createSystemInfoList(): List<AccountListItem> {
        val mainActivity = navigator.getActivity()
        // Shared by the items that only show the info panel.
        val infoAction = AccountAction(
            content = AccountInfoItem(
                R.drawable.ic_my_account_info,
                translator["SETTINGS_SYSTEM_INFORMATION"],
                translator["SYS_INFO_INFO_TEXT"]
            )
        )
        // The content is identical to infoAction; the separate instance exists only to attach the
        // Wi-Fi settings click.
        val ipItemAction = AccountAction(
            content = AccountInfoItem(
                R.drawable.ic_my_account_info,
                translator["SETTINGS_SYSTEM_INFORMATION"],
                translator["SYS_INFO_INFO_TEXT"]
            ), clickAction = { _, _ ->
                navigator.openAndroidWifiSettings(true)
            }
        )
        val deviceNameItemAction = AccountAction(
            content = AccountInfoItem(
                R.drawable.ic_my_account_info,
                translator["SETTINGS_SYSTEM_INFORMATION"],
                translator["SYS_INFO_INFO_TEXT"]
            ), clickAction = { _, _ ->
                navigator.openAndroidDeviceNameSettings(true)
            }
        )
        // The OS version is the only value passed through getValueOrDefault, so it is the only row
        // that shows the not-available text when the value is blank.
        return mutableListOf(
            AccountListItemWithSubtitle(
                title = translator["SETTINGS_SYSTEM_INFORMATION_DEVICE_NAME"],
                subtitle = FlavoredDeviceUtils.getDeviceName(mainActivity),
                action = deviceNameItemAction
            ),
            AccountListItemWithSubtitle(
                title = translator["SETTINGS_SYSTEM_INFORMATION_APP_VERSION"],
                subtitle = FlavoredDeviceUtils.getAppVersion(mainActivity),
                action = infoAction
            ),
            AccountListItemWithSubtitle(
                title = translator["SETTINGS_ABOUT_APP_OS_VERSION"],
                subtitle = getValueOrDefault(Components.get(MwProxy::class.java).osVersion),
                action = infoAction
            ),
            AccountListItemWithSubtitle(
                title = translator["SETTINGS_SYSTEM_INFORMATION_IP_ADDRESS"],
                subtitle = FlavoredDeviceUtils.getActiveNetworkIpAddress(mainActivity),
                action = ipItemAction
            ),
            AccountListItemWithSubtitle(
                title = translator["SETTINGS_SYSTEM_INFORMATION_CONFIG_ID"],
                subtitle = Components.get(ApiConfig::class.java).configId,
                action = infoAction
            )
        )
    }

    /**
     * Starts from the two headers [audio header, subtitle header] and fills each section in place.
     */
    fun createLanguagePreferencesList(): List<AccountListItem> {
        val context = navigator.getActivity()
        val languagesList = mutableListOf<AccountListItem>(
            AccountListItem(translator["SETTINGS_AUDIO_LANGUAGE"]),
            AccountListItem(translator["SETTINGS_SUBTITLE_LANGUAGE"])
        )

        // Inserting at index 1 puts the audio items between the two headers. For example, two
        // audio items give [audio header, a1, a2, subtitle header].
        languagesList.addAll(1, createAudioLanguageItems(context))
        // lastIndex.inc() equals the current size, so this appends the subtitle items after the
        // subtitle header. In the example above, lastIndex is 3 and the items are inserted at
        // index 4.
        languagesList.addAll(languagesList.lastIndex.inc(), createSubtitleLanguageItems(context))

        return languagesList
    }

    fun buildChangePinList(): List<AccountListItem> {
        return mutableListOf(
            AccountListItemWithIcon(
                Int.MIN_VALUE,
                title = translator["SETTINGS_CHANGE_PIN_CODE"],
                action = AccountAction(
                    content = AccountInfoItem(
                        R.drawable.ic_my_account_info,
                        translator["SETTINGS_CHANGE_PIN_CODE"],
                        translator["CHANGE_PIN_INFO_TEXT"]
                    ), clickAction = { _, _ ->
                        navigator.showChangeParentalPinDialog()
                    }
                )
            ),
            AccountListItemWithIcon(
                Int.MIN_VALUE,
                title = translator["SETTINGS_FORGOT_PIN_CODE"],
                action = AccountAction(
                    content = AccountInfoItem(
                        R.drawable.ic_my_account_info,
                        translator["SETTINGS_FORGOT_PIN_CODE"],
                        translator["FORGOT_PIN_INFO_TEXT"]
                    ), clickAction = { _, _ ->
                        navigator.showForgotPinDialog()
                    }
                )
            )
        )
    }

    /**
     * Substitutes the translated not-available text whenever StringUtils reports the value as
     * blank; otherwise the value is returned unchanged.
     */
    private fun getValueOrDefault(value: String): String = if (StringUtils.isBlank(value)) {
        translator["SETTINGS_SYSTEM_INFORMATION_INFO_NA"]
    } else {
        value
    }

    /**
     * Builds the audio choices from the player settings' audio languages when the app config has
     * player settings, and from the fixed English and Portuguese pair otherwise. All items share
     * one info action.
     */
    private fun createAudioLanguageItems(context: Context): List<AccountListItem> {
        val audioLanguageSubItem = AccountInfoItem(
            R.drawable.ic_my_account_info,
            translator["MY_ACC_AUDIO_LANGUAGES_INFO_TITLE"],
            translator["MY_ACC_AUDIO_LANGUAGES_INFO_DESCRIPTION"]
        )
        val audioLanguageAdapterAction = AccountAction(content = audioLanguageSubItem)
        // The stored audio language defaults to an empty string, and a null result is also mapped
        // to an empty string, so the selection check below always compares against a String.
        val selectedAudioLanguage = Settings.audioLanguage.get(context, "") ?: ""
        val languageItemType = AccountLanguageItem.ItemType.AUDIO
        val playerSettings = appConfig.playerSettings
        return if (playerSettings == null) {
            createDefaultLanguageItems(
                languageItemType,
                audioLanguageAdapterAction,
                selectedAudioLanguage
            )
        } else {
            // Builds one item per configured language. The title is a translator key, and an item
            // is selected when its isoCode exactly equals the stored code.
            playerSettings.audioLanguages.map {
                AccountLanguageItem(
                    title = translator[it.title],
                    action = audioLanguageAdapterAction,
                    isSelected = it.isoCode.equals(selectedAudioLanguage),
                    itemType = languageItemType,
                    language = it.isoCode
                )
            }
        }
    }

    private fun createSubtitleLanguageItems(context: Context): List<AccountListItem> {
        val subtitlesLanguageSubItem = AccountInfoItem(
            R.drawable.ic_my_account_info,
            translator["MY_ACC_SUBTITLE_LANGUAGES_INFO_TITLE"],
            translator["MY_ACC_SUBTITLE_LANGUAGES_INFO_DESCRIPTION"]
        )
        val subtitlesLanguagesAdapterAction = AccountAction(
            content = subtitlesLanguageSubItem
        )
        // The subtitle language falls back in a chain: the stored subtitle language, then the
        // stored UI language, then the application language. A null result also falls back to the
        // application language.
        val selectedSubtitlesLanguage = Settings.subtitlesLanguage.get(
            context, Settings.uiLanguage.get(
                context, FlavoredLocaleUtils.getApplicationLanguage()
            )
        ) ?: FlavoredLocaleUtils.getApplicationLanguage()

        val languageItemType = AccountLanguageItem.ItemType.SUBTITLE
        val playerSettings = appConfig.playerSettings
        return if (playerSettings == null) {
            createDefaultLanguageItems(
                languageItemType,
                subtitlesLanguagesAdapterAction,
                selectedSubtitlesLanguage
            )
        } else {
            // Works the same way as the audio branch, but reads the subtitle language list and
            // compares against the subtitle selection resolved above.
            playerSettings.subtitlesLanguages.map {
                AccountLanguageItem(
                    title = translator[it.title],
                    action = subtitlesLanguagesAdapterAction,
                    isSelected = it.isoCode.equals(selectedSubtitlesLanguage),
                    itemType = languageItemType,
                    language = it.isoCode
                )
            }
        }
    }

    /**
     * The fallback when no player settings are configured: only "en" and "pt" are offered. An item
     * is selected only when its code equals selectedLanguage exactly, so a stored value in any
     * other form leaves both items unselected.
     */
    private fun createDefaultLanguageItems(
        itemType: AccountLanguageItem.ItemType,
        action: AccountAction,
        selectedLanguage: String
    ): List<AccountListItem> = mutableListOf(
        AccountLanguageItem(
            translator["SETTINGS_ENGLISH"],
            action,
            "en" == selectedLanguage,
            itemType,
            "en"
        ),
        AccountLanguageItem(
            translator["SETTINGS_PORTUGUESE"],
            action,
            "pt" == selectedLanguage,
            itemType,
            "pt"
        )
    )

    /**
     * Nothing is written when the click happens. The block passed to the PIN dialog stores the new
     * one-click-buy value under Settings.oneClickBuy and then reports it to the callback, if one
     * was given.
     */
    private fun handleOneClickBuyAction(callback: Callback<Any>?, isEnabled: Boolean) {
        navigator.showParentalControlPinDialog(false) {
            Settings.oneClickBuy.put(navigator.getActivity(), isEnabled)
            callback?.onFinished(isEnabled)
        }
    }

    /**
     * Builds one rating row: the translated title key, the rating's icon from UiUtils and the
     * shared locked-content info panel. The row is selected when the rating matches the manager's
     * current value.
     */
    private fun buildParentalControlItem(
        parentalRating: ParentalRating,
        title: String,
        context: Context
    ) = ParentalControlItem(
            Int.MIN_VALUE,
            title = translator[title],
            action = AccountAction(
                content = AccountInfoItem(
                    R.drawable.ic_my_account_info,
                    translator["PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT_TITLE"],
                    translator["PARENTAL_CONTROL_SETTINGS_LOCKED_CONTENT"]
                )
            ),
            iconDrawable = ResourcesCompat.getDrawable(
                context.resources,
                UiUtils.getParentalRatingIcon(parentalRating, false),
                null
            ),
            isSelected = isSelectedParentalRating(parentalRating)
        )

    /**
     * Reads the manager's value on each call, so rows show the selection that held when the list
     * was built and do not update on their own later.
     */
    private fun isSelectedParentalRating(parentalRating: ParentalRating) =
        parentalRating == parentalControlManager.selectedParentalRatingValue
}
