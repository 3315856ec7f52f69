/*
 * Looks up LayoutAdapters by layout name and maps names to and from indices.
 */
package app.dispatch;

public interface ItemRegistry {
  int indexOf(String layout);

  LayoutAdapter findItem(String layout);

  String nameAt(int index);
}
