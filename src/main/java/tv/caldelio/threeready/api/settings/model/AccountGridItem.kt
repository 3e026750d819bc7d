/*
 * Immutable data holder pairing an untyped item list with an optional data-source service and
 * request; equality compares all three.
 */
package tv.caldelio.threeready.api.settings.model

import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceRequest
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService

data class AccountGridItem(
    val items: List<*>,
    val service: ModuleDataSourceService?,
    val request: ModuleDataSourceRequest?,
)
