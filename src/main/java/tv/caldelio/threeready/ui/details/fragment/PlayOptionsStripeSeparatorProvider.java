/*
 * Supplies a fixed list of stripe separators. Each getSeparators call first hands the list to a
 * static PlayOptionsDialog helper, then returns that same list object.
 */
package tv.caldelio.threeready.ui.details.fragment;

import java.util.List;

import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;

public final class PlayOptionsStripeSeparatorProvider implements StripeSeparatorProvider {
    public final List separators;

    public PlayOptionsStripeSeparatorProvider(List separators) {
        this.separators = separators;
    }

    @Override
    public final List getSeparators() {
        List list = this.separators;
        PlayOptionsDialog._lambda$setCardAdapter$0(list);
        return list;
    }
}
