/*
 * Adapts a WXYAccountLoginCustomView to the SMS login view's privacy-agreement hook. Each across
 * call forwards the action code and the captured view to forwardCheckAgreement and returns that
 * boolean.
 */
package app.callbacks;

import com.baidu.sapi2.views.SmsLoginView$PrivacyAgreementIntercept;
import com.baidu.searchbox.account.component.xiaoyan.WXYAccountLoginCustomView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PrivacyInterceptAdapter implements SmsLoginView$PrivacyAgreementIntercept {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public final boolean across(int action) {
        Interceptable interceptable = $ic;
        // A non-null result from the static interceptor supplies the answer directly. A missing
        // interceptor or a null result falls through to the forwarding call.
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(1048576, this, action);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return WXYAccountLoginCustomView.forwardCheckAgreement(this.loginView, action);
    }

    public final WXYAccountLoginCustomView loginView;

    public PrivacyInterceptAdapter(WXYAccountLoginCustomView loginView) {
        this.loginView = loginView;
    }
}
