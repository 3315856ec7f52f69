/*
 * A name-keyed registry of ItemBindings with index lookup, insertion and membership checks.
 */
package app.item;

public interface ItemRegistryView {
  int indexOf(String name);

  ItemBinding findItem(String name);

  String nameAt(int index);

  void putItem(String name, ItemBinding itemBinding);

  boolean containsItem(String name);
}
