/*
 * Adapts AudioChunkTask.compareGroup to a raw Comparator; non-ChatMessageItem elements throw
 * ClassCastException.
 */
package app.chat.duplex;

import java.util.Comparator;

public final class GroupComparator implements Comparator {
   
   @Override public final int compare(Object a, Object b) {
      return AudioChunkTask.compareGroup((ChatMessageItem) a, (ChatMessageItem) b);
   }
}
