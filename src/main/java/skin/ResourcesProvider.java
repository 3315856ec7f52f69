/*
 * Supplies an Android Resources object on request.
 */
package skin;

import android.content.res.Resources;

public interface ResourcesProvider {
    Resources getResources();
}
