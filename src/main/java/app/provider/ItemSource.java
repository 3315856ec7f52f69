/*
 * Describes a source by name, path and tag, plus its item list.
 */
package app.provider;

import java.util.List;

public interface ItemSource {
    List getItems();

    String getName();

    String getPath();

    String getTag();
}
