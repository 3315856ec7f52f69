/*
 * Empty tag type; RecyclerHost.bind accepts it and MarkerBase implements it.
 */
package app.ui2;

public interface Marker {
}
