/*
 * Holds the single shared SwitchPersistence, built when this holder class first initializes.
 */
package com.baidu.speech.upload;

public class SwitchPersistence$Holder {
    public static SwitchPersistence instance = new SwitchPersistence();

    private SwitchPersistence$Holder() {
    }
}
