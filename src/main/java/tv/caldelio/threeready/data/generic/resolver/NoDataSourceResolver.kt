/*
 * Builds a module's data source from its own configured items rather than from a service call. A
 * module with no items gets an empty DataSource. A CONTENT_WORLD module is handed to
 * WorldDataSourceResolver. A promotional module is wrapped in a ReactiveOnSettingsObservable built
 * from the app config. Any other module emits its items once, ordered by comparePositions.
 */
package tv.caldelio.threeready.data.generic.resolver

import io.reactivex.Observable

import java.util.stream.Collectors

import tv.caldelio.lib.di.Component
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.ConfigHandler
import tv.caldelio.threeready.api.config.model.module.ModuleConfig
import tv.caldelio.threeready.api.config.model.module.ModuleItem
import tv.caldelio.threeready.api.config.model.module.ModuleType
import tv.caldelio.threeready.api.config.model.worlds.PinItem
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.data.home.observable.ReactiveOnSettingsObservable
import tv.caldelio.threeready.data.worlds.resolver.WorldDataSourceResolver

class NoDataSourceResolver : Component {

    private val worldDataSourceResolver = Components.get(WorldDataSourceResolver::class.java)

    fun resolve(moduleConfig: ModuleConfig, start: Int, count: Int): Observable<DataSource<*>> {
        val items = moduleConfig.items
            ?: return Observable.just(DataSource(emptyList<Any>()))

        // This check comes after the null-items return, so a CONTENT_WORLD module with no items
        // still yields an empty source.
        if (moduleConfig.type == ModuleType.CONTENT_WORLD) {
            return worldDataSourceResolver.resolve(moduleConfig, count)
        }

        return when {
            moduleConfig.isPromotional -> {
                Observable.create(
                    ReactiveOnSettingsObservable(Components.get(ConfigHandler::class.java).app, moduleConfig.items)
                )
            }
            else -> {
                // Sort the module items by their positions.
                val list = items.stream()
                    .sorted { o1, o2 -> comparePositions(o1, o2) }
                    .collect(Collectors.toList())
                Observable.just(DataSource(list))
            }
        }
    }

    /**
     * Calculate position comparison with consideration of the given position rules.
     */
    private fun comparePositions(o1: ModuleItem, o2: ModuleItem): Int {
        // Items without a position sort after any positioned item, and two unpositioned items
        // count as equal; for example, (null, 4) returns 1, so the null one goes last.
        if (o1.position == null) return if (o2.position == null) 0 else 1
        if (o2.position == null) return -1

        // Only check the world rules if both of them have the same default positions.
        if (o1.position == o2.position) {
            // On equal positions a PinItem goes after a plain item; for example, a PinItem at 3
            // against a plain item at 3 returns 1.
            if (o1 is PinItem) return if (o2 is PinItem) 0 else 1
            if (o2 is PinItem) return -1
        }
        // Both positions are known to be non-null here because of the checks above.
        return o1.position!!.compareTo(o2.position!!)
    }
}
