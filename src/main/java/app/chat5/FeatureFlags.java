/*
 * Holds two independent switches, and each method first offers the call to the hotfix interceptor
 * in $ic. isEnabled and flipEnabled read and invert the static enabled field, which starts true.
 * isFeatureOn and toggleFeature read and invert the enabled state of the TtsManager singleton
 * instead. Flipping one switch never changes the other. Static initialization only installs an
 * interceptor.
 */
package app.chat5;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import app.tts.TtsManager;

public final class FeatureFlags {

    /**
     * This field is public, so code outside this class can also write it besides flipEnabled.
     */
    public static boolean enabled = true;
    // hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-2146581865, "Ltg0/b;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-2146581865, "Ltg0/b;");
                }
            }
        }
    }

    public static boolean isEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                // A non-null interceptor result wins and the field is not read.
                return result.booleanValue;
            }
        }
        return enabled;
    }

    public static boolean isFeatureOn() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Unlike isEnabled, this reads TtsManager state, not the static field.
        return TtsManager.INSTANCE.isEnabled();
    }

    public static boolean toggleFeature() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65539, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        TtsManager ttsManager = TtsManager.INSTANCE;
        // Sets the negation of the current state; for example, enabled true leads to
        // setVolumeEnabled(false).
        ttsManager.setVolumeEnabled(!ttsManager.isEnabled());
        // Returns a fresh read of isEnabled rather than the computed value, so the result reflects
        // what TtsManager actually holds after the setter.
        return ttsManager.isEnabled();
    }

    public static boolean flipEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // For example, enabled true becomes false and false is returned; a second call restores
        // true.
        enabled = !enabled;
        return enabled;
    }
}
