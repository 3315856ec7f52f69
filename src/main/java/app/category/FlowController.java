/*
 * Declares a controller that creates sessions from a view state, exposes a Flow, resets, and
 * reports to a FlowChain listener.
 */
package app.category;

import kotlinx.coroutines.flow.Flow;

public interface FlowController {
    AggregationState createSession(ViewState viewState);

    Flow observe();

    void reset();

    void setListener(FlowChain flowChain);
}
