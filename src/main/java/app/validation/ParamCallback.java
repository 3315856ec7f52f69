/*
 * Receives one named parameter value at a time, typed as Object.
 */
package app.validation;

public interface ParamCallback {
    void onParam(String name, Object value);
}
