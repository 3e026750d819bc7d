/*
 * Contract for an account entry's action: opaque content, an optional click handler that receives
 * the item and a callback, and an optional data-source service and request pair.
 */
package tv.caldelio.threeready.api.settings.model

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.generic.Callback

interface AccountAction {

    enum class State {
        Running,
        Stopped
    }

    fun getContent(): Any?

    fun getClickAction(): ((item: Any?, callback: Callback<Any>?) -> Unit)?

    fun getService(): ModuleDataSourceService?

    fun getRequest(): ModuleDataSourceRequest?

    fun hasDataSource(): Boolean
}
