package bottombar.listeners;

import java.util.List;

public interface TabItemsProvider {

    /**
     * Returns a raw List, so this interface does not fix the element type.
     */
    List getTabs();
}
