/*
 * Complete broadcast that keeps all ClaroBroadcast data and reports no cast, returning a new empty
 * mutable list on each call.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.tv.model.CompleteBroadcast;

public class ClaroCompleteBroadcast extends ClaroBroadcast implements CompleteBroadcast {

    @Override
    public List<Cast> getCasts() {
        return new ArrayList<>();
    }
}
