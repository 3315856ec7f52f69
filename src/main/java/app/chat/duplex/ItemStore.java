/*
 * Holds a mutable raw item list and one shared ChatRepository built with null.
 */
package app.chat.duplex;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemStore implements Serializable {
    public static final ChatRepository repository = new ChatRepository(null);
    public ArrayList items = new ArrayList();
}
