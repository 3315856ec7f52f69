/*
 * Single-method callback that accepts a raw, untyped List.
 */
package pager;

import java.util.List;

public interface ListCallback {
    void accept(List list);
}
