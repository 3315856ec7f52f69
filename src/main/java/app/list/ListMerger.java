package app.list;

import java.util.List;

/**
 * Combines two raw lists into one returned list.
 */
public interface ListMerger {
    List merge(List list, List list2);
}
