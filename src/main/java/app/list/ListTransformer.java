/*
 * Maps a list to another list of the same element type.
 */
package app.list;

import java.util.List;

public interface ListTransformer<T> {
    List<T> apply(List<T> list);
}
