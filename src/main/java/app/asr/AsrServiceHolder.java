/*
 * Holds one process-wide service reference built from the pair "asr" and "asr_service", returned
 * by the getter.
 */
package app.asr;

import com.baidu.pyramid.runtime.service.ServiceReference;

public final class AsrServiceHolder {
    public static final AsrServiceHolder INSTANCE = new AsrServiceHolder();

    public static final ServiceReference asrService = new ServiceReference("asr", "asr_service");

    public final ServiceReference getAsrService(){
        return asrService;
    }


}
