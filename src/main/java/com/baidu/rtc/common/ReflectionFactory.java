/*
 * Creates RTC service implementations by reflection and keeps a registry of transport builders
 * keyed by an int type. createFrameProcessor, createFrameCapture and createVoiceChange pass fixed
 * class names to createInstance. createInstance resolves the class through loadClass, which caches
 * it in classCache, then builds it with instantiate and constructWith; any failure on that path
 * yields null rather than an exception. Transports take a separate path: registerTransport stores
 * one builder per type, and createTransport looks it up and calls build(). Both maps are shared
 * static state guarded by the class lock.
 */
package com.baidu.rtc.common;

import com.baidu.rtc.service.framecapture.IRtcFrameCapture;
import com.baidu.rtc.service.frameprocessor.IRtcFrameProcessor;
import com.baidu.rtc.service.transport.IRtcTransport;
import com.baidu.rtc.service.voice.IRtcVoiceChange;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ReflectionFactory {
    public static final boolean DEBUG = false;
    // transport type -> builder
    public static HashMap builders;
    // class name -> loaded class
    public static Map classCache;
    /**
     * When non-null, each method first hands its call to this interceptor and returns the
     * interceptor's result if that result is non-null; otherwise the method's own body runs.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix hook: an installed patch may take over class initialization
        boolean initIntercepted = false;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            // Passes this class's id and descriptor; a non-null result may supply the interceptor
            // that every later call consults through $ic.
            InterceptResult invokeClinit = interceptable.invokeClinit(-1765542620, "Lcom/baidu/rtc/last/ke;");
            if (invokeClinit != null) {
                Interceptable interceptor = invokeClinit.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // Bit 1 of flags means the interceptor has taken over initialization, so the two
                // maps below are not created here.
                if ((invokeClinit.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1765542620, "Lcom/baidu/rtc/last/ke;");
                    initIntercepted = true;
                }
            }
        }
        if (!initIntercepted) {
            builders = new HashMap();
            classCache = new HashMap();
        }
    }

    /**
     * The class has only static members, so this constructor does nothing unless $ic is set and
     * bit 1 of the context flag asks it to run a replacement body.
     */
    public ReflectionFactory() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
            }
        }
    }

    /**
     * With null or empty args this calls the no-arg constructor; otherwise it needs a public
     * constructor whose parameter types are exactly the runtime classes of args. Any exception,
     * including the one from calling getClass on a null element, turns into a null result.
     */
    public static Object instantiate(Class clazz, Object... args) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65543, null, clazz, args);
            if (result != null) {
                return result.objValue;
            }
        }
        try {
            if (args != null) {
                if (args.length != 0) {
                    Class[] argTypes = new Class[args.length];
                    for (int i = 0; i < argTypes.length; i++) {
                        // Matching uses exact runtime classes, so an Integer argument matches only
                        // a constructor declared with Integer, not one declared with int or a
                        // supertype.
                        argTypes[i] = args[i].getClass();
                    }
                    return constructWith(clazz, argTypes, args);
                }
            }
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves each name once and caches the Class under the class lock. A name that throws
     * ClassNotFoundException returns null and is not cached, so every later call with that name
     * retries Class.forName.
     */
    public static Class loadClass(String fullName) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65542, null, fullName);
            if (result != null) {
                return (Class) result.objValue;
            }
        }
        synchronized (ReflectionFactory.class) {
            if (!classCache.containsKey(fullName)) {
                try {
                    Class clazz = Class.forName(fullName);
                    classCache.put(fullName, clazz);
                    return clazz;
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
            return (Class) classCache.get(fullName);
        }
    }

    /**
     * Holds the class lock across both loading and constructing; loadClass takes the same lock
     * again, which Java's reentrant monitors allow. If the class cannot be found, the method
     * returns null without trying to construct anything.
     */
    public static Object createInstance(String fullName, Object... args) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeLL(65544, null, fullName, args);
            if (result != null) {
                return result.objValue;
            }
        }
        synchronized (ReflectionFactory.class) {
            Class clazz = loadClass(fullName);
            if (clazz == null) {
                return null;
            }
            return instantiate(clazz, args);
        }
    }

    public static IRtcFrameProcessor createFrameProcessor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (IRtcFrameProcessor) result.objValue;
            }
        }
        // A missing class or a failed construction reaches the caller as null. A class that loads
        // but does not implement the interface fails this cast with ClassCastException.
        return (IRtcFrameProcessor) createInstance("com.baidu.rtc.cloud.bridge.frameprocessor.RtcFrameProcessorImpl");
    }

    public static IRtcFrameCapture createFrameCapture() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) {
                return (IRtcFrameCapture) result.objValue;
            }
        }
        return (IRtcFrameCapture) createInstance("com.baidu.rtc.cloud.bridge.framecapture.RtcFrameCaptureImpl");
    }

    public static IRtcVoiceChange createVoiceChange() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65539, null);
            if (result != null) {
                return (IRtcVoiceChange) result.objValue;
            }
        }
        return (IRtcVoiceChange) createInstance("com.baidu.rtc.cloud.bridge.voice.RtcVoiceChangeImpl");
    }

    /**
     * The int key is boxed to Integer for the lookup, which matches how registerTransport stores
     * builders. An unregistered type throws IllegalArgumentException with the type appended to the
     * message.
     */
    public static IRtcTransport createTransport(int transportType) throws IllegalArgumentException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeI(65541, null, transportType);
            if (result != null) {
                return (IRtcTransport) result.objValue;
            }
        }
        synchronized (ReflectionFactory.class) {
            IRtcTransport.Builder builder = (IRtcTransport.Builder) builders.get(transportType);
            if (builder == null) {
                throw new IllegalArgumentException("不支持的transport类型:" + transportType);
            }
            return builder.build();
        }
    }

    /**
     * The first builder registered for a type wins, and later calls with the same type are
     * ignored, so this method cannot replace a builder.
     */
    public static void registerTransport(int type, IRtcTransport.Builder builder) {
        Interceptable interceptable = $ic;
        // This method returns no value, so any non-null interceptor result only signals that the
        // call was handled.
        if (interceptable != null && interceptable.invokeIL(65545, null, type, builder) != null) {
            return;
        }
        synchronized (ReflectionFactory.class) {
            if (!builders.containsKey(type)) {
                builders.put(type, builder);
            }
        }
    }

    /**
     * Returns null when the lookup or the invocation throws, for example NoSuchMethodException
     * when no public constructor matches argTypes, or an exception thrown by the constructor
     * itself.
     */
    private static Object constructWith(Class clazz, Class[] argTypes, Object[] args) {
        try {
            Constructor constructor = clazz.getConstructor(argTypes);
            if (constructor == null) {
                return null;
            }
            return constructor.newInstance(args);
        } catch (Exception e) {
            return null;
        }
    }
}
