/*
 * Turns an AccountAction into an observable of display values. If the action has a data source,
 * its service and request are wrapped in a minimal ModuleConfig. That config is resolved through
 * the inherited DataSourceResolver.resolve, and each response is mapped by request method into
 * account models from AccountModelFactory. Without a data source, the action's own content is
 * emitted, if any, and the stream completes. For the device_list method, the latest Devices
 * response is also stored in a BucketManager bucket.
 */
package tv.caldelio.threeready.data.settings.resolver

import io.reactivex.Observable
import io.reactivex.functions.Function

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.model.Contract
import tv.caldelio.threeready.api.account.model.Devices
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.config.model.module.datasource.DefaultModuleDataSource
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.settings.model.AccountAction
import tv.caldelio.threeready.api.settings.model.AccountGridItem
import tv.caldelio.threeready.api.settings.model.AccountModelFactory
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver
import tv.caldelio.threeready.data.settings.BucketManager

/**
 * Data source resolver implementation for {@link AccountAction} items
 */
class MyAccountDataSourceResolver: DataSourceResolver(), Component {

    /**
     * The factory is looked up once, when the resolver is constructed, and is shared by all the
     * mapping branches.
     */
    private val accountModelFactory: AccountModelFactory = Components.get(AccountModelFactory::class.java)
    private val TAG = MyAccountDataSourceResolver::class.java.canonicalName

    /**
     * Resolve the data source of the given account action item.
     * The data source request and service type are taken from the AccountAction object.
     */
    fun resolve(accountAction: AccountAction?): Observable<Any?> {
        if (accountAction == null) { // A null AccountAction results in an empty observable.
            return Observable.empty()
        }
        if (accountAction.hasDataSource()) {

            // The data source carries only the action's service and request; everything else keeps
            // the default values.
            val builder = DefaultModuleDataSource().buildUpon()
                builder.setService(accountAction.getService())
                builder.setRequest(accountAction.getRequest())

            val moduleDataSource = builder.build()

            val moduleConfigBuilder = ModuleConfig().buildUpon()
                moduleConfigBuilder.setModuleDataSource(moduleDataSource)

            // Every response from the generic resolver passes through the mapper, which chooses a
            // conversion from the action's service and request method.
            return super.resolve(
                moduleConfigBuilder.build()
            ).map(responseMapperFunction(accountAction))
        } else {
            // This emits at most one item: the content if it is non-null, and then completion, so
            // a null content gives a stream that completes without items.
            return Observable.create { emitter ->
                if (accountAction.getContent() != null) {
                    emitter.onNext(accountAction.getContent()!!)
                }
                emitter.onComplete()
            }
        }
    }

    /**
     * Observable responseMapper function.
     */
    private fun responseMapperFunction(accountAction: AccountAction): Function<Any, Any?> {
        return Function { response ->
            var responseObject: Any? = null

            // Only ACCOUNT responses are converted; for any other service the mapper yields null.
            when (accountAction.getService()) {
                ModuleDataSourceService.ACCOUNT -> {
                    responseObject =
                        handleAccountServiceMethods(accountAction.getRequest(), response)
                }
                else -> {}
            }

            responseObject
        }
    }

    /**
     * Handle account service methods and  delegate the process of the different responses to the correct function.
     */
    private fun handleAccountServiceMethods(
        moduleDataSourceRequest: ModuleDataSourceRequest?,
        serviceResponse: Any
    ): Any? {
        var responseObject: Any? = null
        // A null request leaves the method null, so no branch below matches, and the warning is
        // logged and null is returned.
        val method = moduleDataSourceRequest?.method

        when {
            // Both the method name and the response type must match; a device_list call that
            // returns anything other than Devices falls to the warning branch.
            method == "device_list" && serviceResponse is Devices -> {
                val bucketManager = Components.get(
                    BucketManager::class.java
                )
                val devicesBucketKey = "KEY_MY_ACCOUNT_DEVICES"
                val list = bucketManager.getBucket(devicesBucketKey)
                // Any earlier device entries are deleted before the new response is added under
                // the same key.
                if (list != null && list.size > 0) {
                    bucketManager.deleteBucket(devicesBucketKey)
                }

                val devices: Devices = serviceResponse
                Log.d(
                    TAG, "devices: max device: " + devices.maxDeviceNumber
                            + " ;safety: " + devices.safetyPeriod
                            + "  ; isChangeAllowed: " + devices.isDeviceListChangeAllowed
                            + " ; remaining associations: " + devices.remainingAssociations
                            + " ; " + devices.associationText
                )

                // The whole Devices response is kept in the bucket, but only its device list is
                // turned into the returned models.
                bucketManager.addItemToBucket(devicesBucketKey, serviceResponse)
                responseObject =
                    accountModelFactory.createListFromDevices(devices.deviceList)
            }
            method == "favorite_list" && serviceResponse is DataSource<*> -> {
                val favoriteList = serviceResponse.list
                responseObject = AccountGridItem(
                    favoriteList, ModuleDataSourceService.ACCOUNT,
                    moduleDataSourceRequest
                )
            }
            // No type check is made here, so any response that is not a Pair fails at this cast
            // with a ClassCastException.
            method == "one_click_buy" -> {
                @Suppress("UNCHECKED_CAST")
                val contentList: Pair<List<Contract>, Boolean> =
                    serviceResponse as Pair<List<Contract>, Boolean>

                responseObject = accountModelFactory.createOneClickBuyList(contentList)
            }
            // The service response is ignored; the factory builds this list on its own.
            method == "parental_control_list" ->
                responseObject = accountModelFactory.createParentalControlList()

            method == "contract_list" && serviceResponse is List<*> -> {
                val activeContracts =
                    mutableListOf<Contract>()
                // Elements that are not Contract are dropped; for example, a response of [c1, "x",
                // c2] yields models for c1 and c2 only.
                for (contract in serviceResponse) {
                    if (contract is Contract) {
                        activeContracts.add(contract)
                    }
                }
                responseObject = accountModelFactory.createListFromContracts(activeContracts)
            }
            else -> Log.w(
                TAG,
                "handleAccountServiceMethods is called with an unknown request method. NULL will be returned. This should never happen."
            )
        }

        // This is null whenever no branch matched or a branch left it unset.
        return responseObject
    }
}
