/*
 * Declares a single boolean check; implementations decide what it tests.
 */
package app.check;

public interface Condition {

    boolean check();
}
