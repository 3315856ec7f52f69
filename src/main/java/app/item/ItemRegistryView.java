package app.item;

/**
 * Registry of item bindings keyed by name, with lookups from name to index and index to name.
 */
public interface ItemRegistryView {
  int indexOf(String str);

  ItemBinding findItem(String str);

  String nameAt(int index);

  void putItem(String str, ItemBinding itemBinding);

  boolean containsItem(String str);
}
