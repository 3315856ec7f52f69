/*
 * Stand-in for the account SDK's SMS login view (com.baidu.sapi2.views): only its agreement check hook.
 */
package com.baidu.sapi2.views;

public final class SmsLoginView {
    private SmsLoginView() {
    }

    /** Asked before a login step; false stops it until the user agrees. */
    public interface PrivacyAgreementIntercept {
        boolean across(int step);
    }
}
