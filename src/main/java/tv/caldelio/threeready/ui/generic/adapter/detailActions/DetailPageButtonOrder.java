/*
 * Gives each detail-page button kind a rank, and sorts action models in place by ascending rank,
 * so kinds with the same rank, such as Watch and BACK, keep their incoming order.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions;

import java.util.Comparator;
import java.util.List;

import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;

public enum DetailPageButtonOrder {

    None(0),

    //Main start
    BACK(1),

    Watch(1),

    Open(1),

    Rent(1),

    Buy(1),

    Order(1),

    Subscription(1),

    Resume(1),
    //Main end

    Dismiss(2),

    Trailer(2),

    MoreLikeThis(3),

    Record(3),

    Cancel(3),

    Delete(3),

    Manage(3),

    AddToWorlds(4),

    RemoveFromWorlds(4),

    MoreInfo(5),

    AddToWatchList(6),

    RemoveFromWatchList(6),

    ChosenLanguage(6),

    Like(6);

    private final int mValue;

    DetailPageButtonOrder(int value) {
        mValue = value;
    }

    /**
     * Sorts the caller's list itself and returns that same list. List.sort is stable, so all rank
     * 1 models stay in their input order ahead of every rank 2 model.
     */
    public static List<ActionModel> sort(List<ActionModel> models) {
        models.sort(Comparator.comparing(t -> t.getDetailPageButtonOrder().getValue()));
        return models;
    }

    public int getValue() {
        return mValue;
    }
}
