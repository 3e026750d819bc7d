/*
 * Series model whose episodes JSON array is read as broadcasts into a private list, while
 * getEpisodes returns a fresh empty list of VOD items on every call.
 */
package tv.caldelio.threeready.data.claro.generic.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.data.claro.tv.model.ClaroCompleteBroadcast;
import tv.caldelio.threeready.data.claro.vod.model.ClaroVodItem;

public class ClaroTvCompleteSeries extends ClaroCompleteSeries {

    @SerializedName("episodes")
    private List<ClaroCompleteBroadcast> episodes = new ArrayList<>();

    @Override
    public List<ClaroVodItem> getEpisodes() {
        return new ArrayList<>();
    }

}
