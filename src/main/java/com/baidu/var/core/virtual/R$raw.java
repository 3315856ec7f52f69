/*
 * Holds ten int constants named in vertex and fragment pairs (gray, mesh, oes, tex and yuv), plus
 * a private constructor that the Titan interceptor $ic can take over.
 */
package com.baidu.var.core.virtual;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class R$raw {
    public static Interceptable $ic;
    /**
     * In every pair the vertex value is the fragment value plus one, e.g. gray_fragment 2132148228
     * and gray_vertex 2132148229; being static final, all of them are inlined into callers at
     * compile time.
     */
    public static final int gray_fragment = 2132148228;
    public static final int gray_vertex = 2132148229;
    public static final int mesh_frag = 2132148233;
    public static final int mesh_vert = 2132148234;
    public static final int oes_fragment = 2132148237;
    public static final int oes_vertex = 2132148238;
    public static final int tex_fragment = 2132148242;
    public static final int tex_vertex = 2132148243;
    public static final int yuv_fragment = 2132148245;
    public static final int yuv_vertex = 2132148246;
    public transient FieldHolder $fh;

    private R$raw() {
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
