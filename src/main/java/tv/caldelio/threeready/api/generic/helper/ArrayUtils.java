package tv.caldelio.threeready.api.generic.helper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public final class ArrayUtils {

    public static final String[] EMPTY_STRING = new String[0];

    public static boolean isEmpty(Collection data) {
        return data == null || data.isEmpty();
    }

    /**
     * Converts an Integer list to the natively supported primitive array of int[] type
     */
    public static int[] toPrimitiveArray(Collection<Integer> list) {
        // Follows the collection's iteration order. A null element throws NullPointerException
        // while unboxing.
        final int[] res = new int[list.size()];
        final Iterator<Integer> iterator = list.iterator();
        for (int i = 0; i < res.length; ++i) {
            res[i] = iterator.next();
        }
        return res;
    }

    /**
     * Removes from the collection all of its elements that match the given predicate.
     * @param collection The collection to remove the elements from.
     * @param filter The predicate for the collection.
     * @param <T> The type of the objects in the collection.
     * @return True if one more elements were removed, false otherwise.
     */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<? super T> filter) {
        // The collection's iterator must support remove(), or this throws
        // UnsupportedOperationException on the first match.
        boolean removed = false;

        for (Iterator<T> i = collection.iterator(); i.hasNext() ; ) {
            if (filter.test(i.next())) {
                removed = true;
                i.remove();
            }
        }

        return removed;
    }

    /**
     * Check whether the value matches one of the possible values.
     */
    public static boolean contains(String value, String... possibleValues) {
        // Matching ignores case. A null entry in possibleValues matches only a null value, and a
        // null value never matches a non-null entry.
        if (possibleValues == null || possibleValues.length <= 0) {
            return false;
        }
        for (String possibleValue : possibleValues) {
            if (possibleValue == null) {
                if (value == null) {
                    return true;
                }
            } else if (possibleValue.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Split the given array into multiple small array with a certain size.
     **/
    public static List<String[]> splitStringArray(String[] arr, int size) {
        List<String[]> elements = new ArrayList<>();
        if (arr == null || arr.length == 0) {
            return elements;
        }

        // size must be positive. With zero, i never advances and the loop does not end; a negative
        // size makes the array length negative. Example: 5 elements with size 2 give chunks of 2,
        // 2 and 1.
        for (int i = 0; i < arr.length; i += size) {
            int length = Math.min(arr.length - i, size);
            String[] split = new String[length];
            System.arraycopy(arr, i, split, 0, length);
            elements.add(split);
        }
        return elements;
    }

    /**
     * Wrapper function to avoid null exceptions in for each loops.
     */
    public static <T> Collection<T> notNull(Collection<T> list) {
        // The empty list returned for null is immutable. Callers may iterate it but must not add
        // to it.
        return list == null ? Collections.emptyList() : list;
    }
}
