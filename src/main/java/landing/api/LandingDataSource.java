/*
 * Contract for releasing, observing state as a Flow, attaching settings and opening sessions.
 */
package landing.api;

import kotlinx.coroutines.flow.Flow;

public interface LandingDataSource {
    void release();
    Flow observeState();
    void attachView(ChatSettings settings);
    DcsTtsTask openSession(BusinessParamsBuilder params);
}
