/*
 * Declares a start and stop service with a shared lookup reference.
 */
package app.retry;

import com.baidu.pyramid.runtime.service.ServiceReference;

public interface RetryService {
    ServiceReference retryService = new ServiceReference("voyager", "retry");

    void start();

    void stop();
}
