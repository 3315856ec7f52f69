/*
 * Marker type with no members, taken by both RequestHandler methods.
 */
package app.calsadex;

public interface Request2 {
}
