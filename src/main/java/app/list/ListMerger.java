/*
 * Combines an old list and a new list of the same element type into one list.
 */
package app.list;

import java.util.List;

public interface ListMerger<T> {
    List<T> merge(List<T> oldList, List<T> newList);
}
