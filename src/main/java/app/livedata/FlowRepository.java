/*
 * Declares a flow that also accepts submitted values and opens flows by key.
 */
package app.livedata;

import kotlinx.coroutines.flow.Flow;

public interface FlowRepository extends Flow {
    void submitValue(Object val);

    Flow openFlow(Object key);
}
