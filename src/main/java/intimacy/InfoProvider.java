/*
 * Declares a source that supplies one string value along with its name.
 */
package intimacy;

public interface InfoProvider {
   String getValue();

   String getName();
}
