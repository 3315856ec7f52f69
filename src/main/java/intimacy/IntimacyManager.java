package intimacy;

import android.content.Context;

import com.baidu.xiaoyan.intimacy.api.IntimacyLevelResModel;

import kotlin.jvm.functions.Function4;

public interface IntimacyManager {
   void initialize(Context context, String musicKey, String musicUid, String cuid);

   void release();

   IntimacyLevelResModel getIntimacyLevel(String cuid);

   void refresh();

   /**
    * The callback is a raw Function4, so its four argument types go unchecked here.
    */
   void requestIntimacyLevels(String musicKey, String musicUid, String cuid, Function4 callback);
}
