package tv.caldelio.threeready.api.config.model.module.datasource

/**
 * Module data source contains static data of T.
 */
class ListModuleDataSource<T>(
    defaultModuleDataSource: DefaultModuleDataSource,
    items: List<T>
) : DefaultModuleDataSource(defaultModuleDataSource.service, defaultModuleDataSource.request,
    defaultModuleDataSource.params) {
    /**
     * Takes service, request and params from the given data source and adds a fixed list of items.
     */
    val items: List<T> = items
}
