/*
 * Holds the description of one plugin in seven string fields, with plain getters and setters and
 * two text renderings. toJSONObject emits every non-null field under its own name, while toString
 * shows only the name, path and package. Constructors and setters neither validate nor copy their
 * input, so nulls and any text are stored as given. Each method and constructor first offers the
 * call to the static $ic hook and uses the hook's result, skipping the body, when it returns one.
 */
package com.baidu.thor.sdk.plugin;

import com.baidu.thor.common.ThorLog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo {
    /**
     * Shared static hook; while it is null, every method runs its plain body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * abiList, dependencies and versionCode are kept as raw strings; nothing in this class parses
     * or checks them.
     */
    public String abiList;
    public String dependencies;
    public String pluginClassName;
    public String pluginName;
    public String pluginPackageName;
    public String pluginPath;
    public String versionCode;

    /**
     * Leaves every field null until it is set through a setter.
     */
    public PluginInfo() {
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

    /**
     * Parameter order differs from field declaration order: name, package, path, class, abi list,
     * version code, dependencies. Swapping two of these string arguments still compiles, so check
     * positions at each call.
     */
    public PluginInfo(String pluginName, String pluginPackageName, String pluginPath, String pluginClassName, String abiList, String versionCode, String dependencies) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[7];
            context.initArgs = initArgs;
            initArgs[0] = pluginName;
            initArgs[1] = pluginPackageName;
            initArgs[2] = pluginPath;
            initArgs[3] = pluginClassName;
            initArgs[4] = abiList;
            initArgs[5] = versionCode;
            initArgs[6] = dependencies;
            // Arguments are packed into initArgs in parameter order so the hook sees them before
            // deciding whether to run the body itself.
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        this.pluginName = pluginName;
        this.pluginPackageName = pluginPackageName;
        this.pluginPath = pluginPath;
        this.pluginClassName = pluginClassName;
        this.abiList = abiList;
        this.versionCode = versionCode;
        this.dependencies = dependencies;
    }

    public String getPluginName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048579, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.pluginName;
    }

    public void setPluginName(String pluginName) {
        Interceptable interceptable = $ic;
        // The field is left unchanged whenever the hook returns a result for this setter; the same
        // holds for every setter below.
        if (interceptable == null || interceptable.invokeL(1048586, this, pluginName) == null) {
            this.pluginName = pluginName;
        }
    }

    public String getPluginPath() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048588, this, pluginPath) == null) {
            this.pluginPath = pluginPath;
        }
    }

    public String getPluginPackageName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.pluginPackageName;
    }

    public void setPluginPackageName(String pluginPackageName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048587, this, pluginPackageName) == null) {
            this.pluginPackageName = pluginPackageName;
        }
    }

    public String getPluginClassName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.pluginClassName;
    }

    public void setPluginClassName(String pluginClassName) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048585, this, pluginClassName) == null) {
            this.pluginClassName = pluginClassName;
        }
    }

    public String getAbiList() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.abiList;
    }

    public void setAbiList(String abiList) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048583, this, abiList) == null) {
            this.abiList = abiList;
        }
    }

    public String getVersionCode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.versionCode;
    }

    public void setVersionCode(String versionCode) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048589, this, versionCode) == null) {
            this.versionCode = versionCode;
        }
    }

    public String getDependencies() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return this.dependencies;
    }

    public void setDependencies(String dependencies) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048584, this, dependencies) == null) {
            this.dependencies = dependencies;
        }
    }

    public JSONObject toJSONObject() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048590, this);
            if (result != null) {
                return (JSONObject) result.objValue;
            }
        }
        // JSONObject.put removes the key when the value is null, so unset fields are absent from
        // the output rather than written as JSON null. For example, a PluginInfo with only
        // pluginName set yields an object holding just that key.
        JSONObject obj = new JSONObject();
        try {
            obj.put("pluginName", this.pluginName);
            obj.put("pluginPackageName", this.pluginPackageName);
            obj.put("pluginPath", this.pluginPath);
            obj.put("pluginClassName", this.pluginClassName);
            obj.put("abiList", this.abiList);
            obj.put("versionCode", this.versionCode);
            obj.put("dependencies", this.dependencies);
        } catch (JSONException e) {
            ThorLog.e("PluginInfo", "Plugin info to json error.", e);
        }
        return obj;
    }

    @Override
    public String toString() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048591, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Only name, path and package appear here; toJSONObject covers all seven fields. A null
        // field is printed as the text null inside the quotes.
        return "PluginInfo{pluginName='" + this.pluginName + "', pluginPath='" + this.pluginPath + "', pluginPackageName='" + this.pluginPackageName + "'}";
    }
}
