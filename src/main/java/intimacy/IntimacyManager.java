/*
 * Declares the contract for an intimacy service. It is initialized with a context, character id,
 * message and page, and later released. Between those calls it is queried by level, refreshed, or
 * asked to fetch level data from a URL checked by md5 and version, with the outcome reported
 * through the callback.
 */
package intimacy;

import android.content.Context;

import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public interface IntimacyManager {
   void initialize(Context context, String characterId, String msg, String page);

   void release();

   IntimacyLevelResModel getIntimacyLevel(String level);

   void refresh();

   /**
    * The callback hears (path, from cache, error code, message).
    */
   void requestIntimacyLevels(String url, String md5, String version,
         Function4<? super String, ? super Boolean, ? super Integer, ? super String, Unit> callback);
}
