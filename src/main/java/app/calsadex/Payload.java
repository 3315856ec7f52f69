/*
 * Marker type with no members; StringPayload implements it and ResultCallback receives it.
 */
package app.calsadex;

public interface Payload {
}
