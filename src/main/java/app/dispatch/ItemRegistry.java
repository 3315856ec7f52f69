package app.dispatch;

/**
 * Looks items up by name, and maps an index back to its name.
 */
public interface ItemRegistry {
  int indexOf(String str);

  LayoutAdapter findItem(String str);

  String nameAt(int index);
}
