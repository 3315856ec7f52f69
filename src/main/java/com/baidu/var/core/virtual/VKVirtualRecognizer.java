/*
 * Wraps one native handle and forwards audio data and result queries to VKVirtualInterfaceJNI,
 * with each method first offering the call to a Titan interceptor. The handle either comes from a
 * builder, whose sample rate and audio setting go to native init, or is passed in directly. Audio
 * goes in through acceptWaveform; run and runSilent drive partialResult and silentResult, which
 * hold the instance monitor around the native call; release frees the native side.
 */
package com.baidu.var.core.virtual;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.var.core.virtual.utils.LogUtils;
import com.baidu.vis.core.bean.ModelBean;

public class VKVirtualRecognizer {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Set by initWithHandle and passed to every native call; it is transient, so Java
     * serialization does not carry it.
     */
    public transient long nativeHandle;

    public VKVirtualRecognizer(ModelBean.Builder builder) {
        initWithBuilder(builder);
    }

    public VKVirtualRecognizer(long handle) {
        initWithHandle(handle);
    }

    /**
     * Runs as the builder constructor's body; when the hook claims it, callArgs[0] must hold a
     * Long or the cast throws.
     */
    private void initWithBuilder(ModelBean.Builder builder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{builder};
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                // The hook supplies the native handle for the delegated constructor
                initWithHandle(((Long) context.callArgs[0]).longValue());
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // The sample rate comes from the builder's getValue; audioEnabled is 0 when isCloseAudio
        // is true and 1 otherwise.
        long nativeHandle = VKVirtualInterfaceJNI.init(0L, builder.getSampleRate().getValue(), builder.isCloseAudio() ? 0 : 1);
        initWithHandle(nativeHandle);
    }

    private void initWithHandle(long nativeHandle) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{Long.valueOf(nativeHandle)};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Reached only when no hook claimed the body, so after a hooked init nativeHandle stays 0
        // unless the hook sets it.
        this.nativeHandle = nativeHandle;
    }

    public int acceptWaveform(byte[] data) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeL(1048576, this, data);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        // Null or empty input logs and returns -1 without calling native code; e.g. new byte[0]
        // gives -1.
        if (data == null || data.length == 0) {
            LogUtils.e("VKVirtualRecognizer", "acceptWaveform data error");
            return -1;
        } else {
            return acceptWaveform(data, data.length);
        }
    }

    public int acceptWaveform(byte[] data, int length) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeLI(1048577, this, data, length);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        return VKVirtualInterfaceJNI.acceptWaveformData(this.nativeHandle, data, length);
    }

    public void run(int milliseconds) {
        Interceptable interceptable = $ic;
        // A null result from invokeI means the hook passed on the call, so the default body runs;
        // any non-null result skips it.
        if (interceptable == null || interceptable.invokeI(1048583, this, milliseconds) == null) {
            synchronized (this) {
                // Java monitors are reentrant, so partialResult taking the same lock again inside
                // this block does not deadlock.
                partialResult(milliseconds);
            }
        }
    }

    public void runSilent(int[][] actionIds) {
        Interceptable interceptable = $ic;
        // Only the hook ever sees actionIds; the default body ignores them and always calls
        // silentResult(1).
        if (interceptable == null || interceptable.invokeL(1048584, this, actionIds) == null) {
            synchronized (this) {
                silentResult(1);
            }
        }
    }

    public int partialResult(int milliseconds) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeI(1048578, this, milliseconds);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        int partialResult;
        // Holding the monitor keeps run, runSilent, partialResult and silentResult on this
        // instance from entering native code at the same time.
        synchronized (this) {
            partialResult = VKVirtualInterfaceJNI.partialResult(this.nativeHandle, milliseconds);
        }
        return partialResult;
    }

    public int silentResult(int milliseconds) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeI(1048579, this, milliseconds);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        int silentResult;
        synchronized (this) {
            silentResult = VKVirtualInterfaceJNI.silentResult(this.nativeHandle, milliseconds);
        }
        return silentResult;
    }

    public int interrupted() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeV(1048580, this);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        // Not synchronized, unlike partialResult and silentResult, so it may run while one of them
        // holds the monitor.
        return VKVirtualInterfaceJNI.interrupted(this.nativeHandle);
    }

    public int release() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeV(1048581, this);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        // The native return value is discarded; the default path always reports 0.
        VKVirtualInterfaceJNI.release(this.nativeHandle);
        return 0;
    }

    public int setWaveAction(int[][] actionIds) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeL(1048585, this, actionIds);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        // Null or empty arrays return -1 without a native call; e.g. new int[0][] gives -1.
        if (actionIds == null || actionIds.length <= 0) {
            return -1;
        }
        return VKVirtualInterfaceJNI.setWaveActionArr(this.nativeHandle, actionIds);
    }

    public int resetWaveAction() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult intercepted = interceptable.invokeV(1048582, this);
            if (intercepted != null) {
                return intercepted.intValue;
            }
        }
        return VKVirtualInterfaceJNI.resetWaveAction(this.nativeHandle);
    }
}
