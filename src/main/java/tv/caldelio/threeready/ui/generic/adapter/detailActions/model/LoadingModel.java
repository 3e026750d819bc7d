package tv.caldelio.threeready.ui.generic.adapter.detailActions.model;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;

/**
 * Placeholder shown in the action row while the actions load.
 */
public class LoadingModel extends ActionModel {

    public LoadingModel() {
        super(DetailPageButtonOrder.None);
    }
}
