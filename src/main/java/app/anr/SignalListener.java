/*
 * Single-method callback taking a signal number, code and address as ints.
 */
package app.anr;

public interface SignalListener {
    void onSignal(int signalNumber, int signalCode, int signalAddress);
}
