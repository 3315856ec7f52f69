/*
 * Receives each parsed entry whose type matches its registration key.
 */
package com.baidu.speech.upload;

public interface SwitchPersistence$SwitchOberiver {
    void onChange(SwitchPersistence$SwitchBeam value);
}
