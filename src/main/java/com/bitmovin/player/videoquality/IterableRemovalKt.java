/*
 * Removes leading elements of a mutable iterable while a predicate holds and reports whether
 * anything was removed.
 */
package com.bitmovin.player.videoquality;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class IterableRemovalKt {
    // Removes elements from the start of the iterable for as long as the predicate matches.
    private static final <T> boolean removeLeadingMatches(Iterable<? extends T> removeWhile, Function1<? super T, Boolean> predicate) {
        boolean result = false;
        Iterator<? extends T> it = removeWhile.iterator();
        while (it.hasNext()) {
            // Stops at the first non-matching element, so with predicate x < 3, [1, 2, 5, 1]
            // becomes [5, 1] and true is returned.
            if (!predicate.invoke(it.next()).booleanValue()) {
                break;
            }
            // Needs an iterator that supports removal; otherwise remove throws
            // UnsupportedOperationException.
            it.remove();
            result = true;
        }
        return result;
    }

    public static final boolean removeWhile(Iterable iterable, Function1 function) {
        return removeLeadingMatches(iterable, function);
    }
}
