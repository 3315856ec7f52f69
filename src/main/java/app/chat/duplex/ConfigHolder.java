/*
 * Keeps a lazily created Config and the last JSON; JsonRequester stores that JSON here before
 * handing this holder to COMPANION.parse.
 */
package app.chat.duplex;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONObject;

public final class ConfigHolder implements Serializable {
    public static final ConfigJsonConverter COMPANION = new ConfigJsonConverter();
    public Lazy configLazy = LazyKt.lazy(ConfigFactory.INSTANCE);
    public JSONObject lastJson;

    public final Config getConfig() {
        return (Config)this.configLazy.getValue();
    }
}
