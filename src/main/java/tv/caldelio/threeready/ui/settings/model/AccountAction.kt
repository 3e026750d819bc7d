/*
 * Immutable holder that implements the API-level AccountAction. It pairs an optional data-source
 * service and request with arbitrary content and an optional click lambda, and each getter returns
 * its constructor value unchanged.
 */
package tv.caldelio.threeready.ui.settings.model

import java.util.Objects

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService
import tv.caldelio.threeready.api.generic.Callback

/**
 * POJO class for account list item actions.
 *
 */
class AccountAction(
    private val service: ModuleDataSourceService? = ModuleDataSourceService.UNDEFINED,
    private val request: ModuleDataSourceRequest? = ModuleDataSourceRequest(""),
    private val content: Any? = null,
    private val clickAction: ((Any?, Callback<Any>?) -> Unit)? = null
) : tv.caldelio.threeready.api.settings.model.AccountAction {
    /**
     * True only when the service is not UNDEFINED and the request has a non-null, non-empty
     * method, so the default service or a null request always gives false.
     */
    override fun hasDataSource(): Boolean {
        return service != ModuleDataSourceService.UNDEFINED && !request?.method.isNullOrEmpty()
    }

    override fun getService(): ModuleDataSourceService? {
        return service
    }

    override fun getRequest(): ModuleDataSourceRequest? {
        return request
    }

    override fun getContent(): Any? {
        return content
    }

    override fun getClickAction(): ((Any?, Callback<Any>?) -> Unit)? {
        return clickAction
    }

    /**
     * The click lambda is compared with its own equals, which for two separately created lambda
     * instances is reference identity.
     */
    override fun equals(other: Any?): Boolean {
        return other is AccountAction &&
                service == other.service &&
                request == other.request &&
                content == other.content &&
                clickAction == other.clickAction
    }

    override fun hashCode(): Int {
        return Objects.hash(service, request, content, clickAction)
    }
}
