/*
 * Dependency-injected factory contract that turns contracts, devices, or a contract list paired
 * with a flag into AccountListItem rows; the parental-control list takes no input.
 */
package tv.caldelio.threeready.api.settings.model

import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.account.model.Contract
import tv.caldelio.threeready.api.account.model.Device

interface AccountModelFactory : Component {

    fun createListFromContracts(data: List<Contract>): List<AccountListItem>

    fun createListFromDevices(data: List<Device>): List<AccountListItem>

    fun createOneClickBuyList(oneClickBuyInfo: Pair<List<Contract>, Boolean>): List<AccountListItem>

    fun createParentalControlList(): List<AccountListItem>
}
