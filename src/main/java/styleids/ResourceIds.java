/*
 * Holds five static tables of integer resource ids, grouped as menu, divider, button, attr and
 * color ids, all filled once by the static initializer. The arrays carry no names for their
 * entries, so an element can only be reached by its index. An array's order and length therefore
 * matter to anything reading it.
 */
package styleids;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ResourceIds {

    /**
     * Eleven entries, listed in ascending order.
     */
    public static int[] menuIds;

    /**
     * Four entries.
     */
    public static int[] dividerIds;

    /**
     * Five entries.
     */
    public static int[] buttonIds;

    /**
     * Seventy entries in ascending order; the first two are much smaller than the rest.
     */
    public static int[] attrIds;

    /**
     * Ten entries, listed in ascending order.
     */
    public static int[] colorIds;

    public static Interceptable $ic;

    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        // The hotfix runtime may take over the static initialization.
        initialization: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-2022342419, "Leu/a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-2022342419, "Leu/a;");
                        // Breaking out here leaves every array null unless the interceptor assigns
                        // them, so readers would get null instead of ids.
                        break initialization;
                    }
                }
            }
            // Inserting or removing an id shifts the index of every later id in the same array.
            menuIds = new int[]{2131099857, 2131099892, 2131100015, 2131100071, 2131100072, 2131100330, 2131100639,
                    2131100686, 2131100702, 2131100794, 2131100858};
            dividerIds = new int[]{2131100485, 2131100486, 2131100487, 2131100488};
            buttonIds = new int[]{2131100003, 2131100124, 2131100135, 2131100423, 2131100424};
            attrIds = new int[]{16842752, 16842970, 2131099695, 2131099741, 2131099904, 2131099944, 2131100027,
                    2131100031, 2131100066, 2131100067, 2131100068, 2131100079, 2131100081, 2131100109, 2131100110,
                    2131100132, 2131100163, 2131100170, 2131100186, 2131100201, 2131100229, 2131100233, 2131100335,
                    2131100372, 2131100373, 2131100406, 2131100407, 2131100408, 2131100409, 2131100410, 2131100415,
                    2131100425, 2131100437, 2131100438, 2131100440, 2131100441, 2131100442, 2131100443, 2131100444,
                    2131100536, 2131100559, 2131100560, 2131100561, 2131100611, 2131100621, 2131100622, 2131100626,
                    2131100627, 2131100628, 2131100629, 2131100630, 2131100631, 2131100632, 2131100633, 2131100634,
                    2131100635, 2131100636, 2131100637, 2131100638, 2131100689, 2131100759, 2131100766, 2131100792,
                    2131100801, 2131100859, 2131100860, 2131100865, 2131100866, 2131100886, 2131100889};
            colorIds = new int[]{2131099735, 2131099744, 2131099746, 2131099749, 2131099905, 2131099906, 2131099995,
                    2131100231, 2131100483, 2131100698};
        }
    }
}
