package tv.caldelio.threeready.data.netflix

import android.content.Context

import io.reactivex.Observable

import tv.caldelio.lib.di.Component
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.netflix.model.RecTile
import tv.caldelio.threeready.data.netflix.observable.NetflixRecommendationObservable

/**
 * Handler class responsible to give access to the available Netflix content to the application modules.
 */
class NetflixHandler(private val mContext: Context) : Component {

    /**
     * Cache key is the groupType filter list. It is null when params or the filter is absent, and
     * HashMap accepts a null key.
     */
    private val mRecommendationObservableMap: MutableMap<List<String?>?, Observable<DataSource<RecTile>>> = HashMap()


    fun getRecommendations(params: ModuleDataSourceParams?): Observable<DataSource<RecTile>> {
        val groupType = params?.getFilterList("groupType")
        // A repeated groupType reuses the stored observable. Its subscribers share one subscription
        // to the NetflixRecommendationObservable, which keeps the last tiles for later subscribers.
        if (mRecommendationObservableMap.containsKey(groupType)) {
            return mRecommendationObservableMap[groupType] as Observable<DataSource<RecTile>>
        }

        val observable = Observable.create(NetflixRecommendationObservable(mContext, groupType)).share()
        mRecommendationObservableMap[groupType] = observable
        return observable
    }

}
