package tv.caldelio.threeready.ui.generic.adapter.detailActions.model;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;

/**
 * An item of a detail page's action row, ranked by its DetailPageButtonOrder.
 */
public abstract class ActionModel {

    private final DetailPageButtonOrder detailPageButtonOrder;

    protected ActionModel(DetailPageButtonOrder detailPageButtonOrder) {
        this.detailPageButtonOrder = detailPageButtonOrder;
    }

    public DetailPageButtonOrder getDetailPageButtonOrder() {
        return detailPageButtonOrder;
    }
}
