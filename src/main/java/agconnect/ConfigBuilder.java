/*
 * Collects settings in public mutable fields, then build turns them into a ConfigProvider; region
 * defaults to Region.OTHER and the map and list start empty.
 */
package agconnect;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供配置信息
 */
public final class ConfigBuilder {

    public String appName;

    public InputStream stream;

    public Region region = Region.OTHER;

    public Map<String, Object> properties = new HashMap<>();

    public List<KeyResolver> keys = new ArrayList<>();

    public ConfigProvider build(Context context) {
        // Hands the current field values, plus a trailing null, to the ly0.d_2 constructor.
        return new ly0.d_2(context, appName, region, stream, properties, keys, null);
    }

    /**
     * Returns this builder so that calls can be chained before build.
     */
    public ConfigBuilder setStream(InputStream stream) {
        this.stream = stream;
        return this;
    }
}
