/*
 * Adapts AudioChunkTask.compareItem to a raw Comparator; non-RoleInfoFlowBinder elements throw
 * ClassCastException.
 */
package app.chat.duplex;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
   
   @Override public final int compare(Object a, Object b) {
      return AudioChunkTask.compareItem((RoleInfoFlowBinder) a, (RoleInfoFlowBinder) b);
   }
}
