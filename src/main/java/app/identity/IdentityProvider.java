/*
 * Implements the DeviceIdentity contract, answering device and session identifiers for other code.
 * Only three queries have real sources: the device id from ConfigRegistry's current SessionConfig,
 * the sid built from SessionManager's entries, and the tracking flag from TrackingConfig. The
 * remaining getters return null. Each method first asks the static interceptor $ic and returns its
 * value whenever it gives a non-null result, so behaviour can be replaced at run time without
 * changing these bodies. Instances are normally shared through IdentityProviderHolder.
 */
package app.identity;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

import app.config.ConfigRegistry;
import app.configdata.SessionConfig;
import app.deviceinfo.DeviceIdentity;
import app.session.SessionManager;
import app.sessionmodel.SessionEntry;
import app.tracking.TrackingConfig;

public class IdentityProvider implements DeviceIdentity {
    // hotfix interception hook
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public IdentityProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public String getOaid() {
        // There is no local source for this identifier, so it is null unless the interceptor
        // supplies it; the same holds for cuid, Android id, IMSI, MAC address, zid and IMEI below.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Starts as null, so a missing current config also yields null.
        String did = null;
        SessionConfig config = ConfigRegistry.getInstance().getCurrentConfig();
        if (config != null) {
            did = config.deviceId;
            // "0" stands for no device id
            if (TextUtils.equals("0", did)) {
                did = null;
            }
        }
        return did;
    }

    @Override
    public String getCuid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public String getAndroidId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public String getImsi() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public String getMacAddress() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public String getSid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // A null list and an empty list both mean no session, so callers get null rather than an
        // empty string.
        List<SessionEntry> entries = SessionManager.getInstance().getEntries();
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Each entry is written as key_value followed by a dash, so entries (a,1) and (b,2) build
        // "a_1-b_2-".
        for (SessionEntry entry : entries) {
            sb.append(entry.key).append("_").append(entry.value).append("-");
        }
        // Drops the final dash, turning "a_1-b_2-" into "a_1-b_2"; the list is non-empty here, so
        // the builder always holds at least one character to remove.
        return sb.substring(0, sb.length() - 1);
    }

    @Override
    public String getZid() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048583, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public String getImei() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048584, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return null;
    }

    @Override
    public boolean isTrackingEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048585, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Without an interceptor result the flag is read from TrackingConfig on every call.
        return TrackingConfig.isEnabled();
    }

}
