/*
 * Empty marker interface that declares no members, so implementing it only tags a type.
 */
package select;

public interface SelectMarker {
}
