/*
 * Contract for a host that supplies a DirectoryResolver for a Context and an application name.
 */
package storage;

import android.content.Context;

public interface AppHost {
    DirectoryResolver createResolver(Context context);

    String getAppName();
}
