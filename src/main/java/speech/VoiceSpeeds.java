/*
 * Maps an integer speed code back to its VoiceSpeed constant.
 */
package speech;

import com.baidu.newapp.tts.VoiceSpeed;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class VoiceSpeeds {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static final VoiceSpeed fromValue(int mode) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(65536, null, mode);
            if (result != null) {
                return (VoiceSpeed) result.objValue;
            }
        }
        // Compares mode with the values of SLOW, NORMAL, FAST and FASTER in that order and returns
        // the first match. Any other code gives UNKNOWN, so the result is never null.
        return mode == VoiceSpeed.SLOW.getValue() ? VoiceSpeed.SLOW : mode == VoiceSpeed.NORMAL.getValue() ? VoiceSpeed.NORMAL : mode == VoiceSpeed.FAST.getValue() ? VoiceSpeed.FAST : mode == VoiceSpeed.FASTER.getValue() ? VoiceSpeed.FASTER : VoiceSpeed.UNKNOWN;
    }
}
