/*
 * Mutable data holder for one face check: a status value from the face platform, a long timestamp
 * and an array of per-face extra info.
 */
package app.face.model;

import com.baidu.pass.face.platform.FaceStatusNewEnum;
import com.baidu.pass.face.platform.model.FaceExtInfo;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class FaceCheckResult {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public FaceStatusNewEnum status;
    public long timestamp;
    public FaceExtInfo[] faceInfos;

    /**
     * Assigns nothing itself, so status and faceInfos start as null and timestamp as 0 until a
     * caller sets them. The Titan hook may run a replacement body.
     */
    public FaceCheckResult() {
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
}
