/*
 * Two-callback enter/exit contract, with DEFAULT holding one shared NoOpActionSink.
 */
package app.sinks;

public interface ActionSink {
    public void onEnter();

    public void onExit();

    public static ActionSink DEFAULT = new NoOpActionSink();
}
