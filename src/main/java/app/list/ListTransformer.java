package app.list;

import java.util.List;

/**
 * Maps one raw list to a returned list.
 */
public interface ListTransformer {
    List apply(List list);
}
