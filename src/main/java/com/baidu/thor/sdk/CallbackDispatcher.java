/*
 * Fans one hook event out to a list of callbacks: each before or after event is passed, in list
 * order, to every callback held in the shared public list.
 */
package com.baidu.thor.sdk;

import com.baidu.thor.sdk.ioc.entity.IHookCallback;
import com.baidu.thor.sdk.ioc.entity.IHookParam;

import java.util.ArrayList;

/**
 * Forwards hook events to every callback registered for one member.
 */
public class CallbackDispatcher implements IHookCallback {

    /**
     * Raw list; every element must implement IHookCallback, or the casts in both loops throw
     * ClassCastException.
     */
    public ArrayList callbacks = new ArrayList();

    @Override
    public void afterHookedMethod(IHookParam param) {
        for (Object callback : callbacks) {
            ((IHookCallback)callback).afterHookedMethod(param);
        }
    }

    @Override
    public void beforeHookedMethod(IHookParam param) {
        for (Object callback : callbacks) {
            ((IHookCallback) callback).beforeHookedMethod(param);
        }
    }
}
