/*
 * Declares a CommentModel store with positional and map reads, index lookup, add, remove, clear,
 * flush, two-argument iteration and a start-to-end range update.
 */
package oaid.api;

import java.util.Map;

import comment.CommentModel;

import kotlin.jvm.functions.Function2;

public interface OaidStore {
    Map getAll();

    CommentModel get(int changedItemPosition);

    void clear();

    int indexOf(CommentModel commentData);

    void forEach(Function2 action);

    void update(int start, int end, boolean isFetchingAround);

    void add(CommentModel element);

    void flush();

    void remove(CommentModel commentData);
}
