package tv.caldelio.threeready.ui.generic.adapter.itemdecoration;

import java.util.List;

/**
 * Gives the sections of a stripe, read again each time the stripe's data changes.
 */
public interface StripeSeparatorProvider<T extends StripeSeparator> {
    List<T> getSeparators();
}
