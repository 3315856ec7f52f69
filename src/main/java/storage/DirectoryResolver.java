/*
 * Translates the name of an Environment directory constant, given as text, into that constant's
 * value. Anything it does not recognize gives null. The instance fields and constructor take no
 * part in that lookup.
 */
package storage;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DirectoryResolver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public AppEntry entry;
    public int limit;
    public int retries;
    public long timestamp;

    /**
     * Construction is taken over by invokeInitBody when the interceptor's init flag has bit 1 set.
     */
    public DirectoryResolver() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Matching is exact and case-sensitive because a string switch compares with equals.
     * "DIRECTORY_DCIM" returns Environment.DIRECTORY_DCIM, while "dcim" or "DIRECTORY_DCIM " falls
     * to default and returns null.
     */
    public static final String resolveDirectory(String name) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, name);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // The null check must come before the switch, which would throw NullPointerException on a
        // null string; empty input also returns null here.
        if (name == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // Ten names are mapped; a new one needs its own case, or it resolves to null.
        switch (name) {
            case "DIRECTORY_ALARMS":
                return Environment.DIRECTORY_ALARMS;
            case "DIRECTORY_DCIM":
                return Environment.DIRECTORY_DCIM;
            case "DIRECTORY_DOCUMENTS":
                return Environment.DIRECTORY_DOCUMENTS;
            case "DIRECTORY_DOWNLOADS":
                return Environment.DIRECTORY_DOWNLOADS;
            case "DIRECTORY_MOVIES":
                return Environment.DIRECTORY_MOVIES;
            case "DIRECTORY_MUSIC":
                return Environment.DIRECTORY_MUSIC;
            case "DIRECTORY_NOTIFICATIONS":
                return Environment.DIRECTORY_NOTIFICATIONS;
            case "DIRECTORY_PICTURES":
                return Environment.DIRECTORY_PICTURES;
            case "DIRECTORY_PODCASTS":
                return Environment.DIRECTORY_PODCASTS;
            case "DIRECTORY_RINGTONES":
                return Environment.DIRECTORY_RINGTONES;
            default:
                return null;
        }
    }
}
