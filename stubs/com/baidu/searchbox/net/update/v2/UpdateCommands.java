/*
 * Stand-in for the host cloud-config framework's command table (com.baidu.searchbox.net.update.v2):
 * the host registers the app's command listeners by command id (HostApplication lists them, as the
 * host's build would), collects their versions for its request and hands each command it gets to its
 * listener, its data read into the listener's model. CloudConfigService fetches the commands and
 * hands each to execute().
 */
package com.baidu.searchbox.net.update.v2;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import postdata.UpdatePostData;

public final class UpdateCommands {
    private static final Map<String, UpdateCommandListener<?>> LISTENERS = new ConcurrentHashMap<>();

    private UpdateCommands() {
    }

    public static void register(String commandId, UpdateCommandListener<?> listener) {
        LISTENERS.put(commandId, listener);
    }

    /** The versions of every registered command, as the request for new commands carries them. */
    public static UpdatePostData collectPostData(Context context) throws JSONException {
        UpdatePostData postData = new UpdatePostData();
        for (Map.Entry<String, UpdateCommandListener<?>> entry : LISTENERS.entrySet()) {
            entry.getValue().addPostData(context, "", entry.getKey(), postData);
        }
        return postData;
    }

    /**
     * Runs the command {version, data} of [commandId]; false when no listener has that id or the
     * listener did not take it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean execute(Context context, String commandId, JSONObject command) {
        UpdateCommandListener listener = LISTENERS.get(commandId);
        if (listener == null || command == null) {
            return false;
        }
        JSONObject json = command.optJSONObject("data");
        Object data = json;
        Type type = modelType(listener.getClass());
        if (json != null && type != null && type != JSONObject.class) {
            data = new Gson().fromJson(json.toString(), type);
        }
        return listener.executeCommand(context, "", commandId, new UpdateAction(command.optString("version"), data));
    }

    /** The model type that [cls] gives UpdateCommandListener, or null. */
    private static Type modelType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type parent = c.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == UpdateCommandListener.class) {
                return ((ParameterizedType) parent).getActualTypeArguments()[0];
            }
        }
        return null;
    }
}
