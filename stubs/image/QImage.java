/* Stand-in for the host image library's animated picture; the stand-in image pipeline (Fresco) never yields one. */
package image;

public interface QImage {
}
