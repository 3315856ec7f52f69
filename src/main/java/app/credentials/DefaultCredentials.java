/*
 * Implements Credentials with five getters, each returning a fixed string literal unless the
 * static interceptor $ic gives a non-null result for that getter's own method id. The constructor
 * likewise lets $ic take over initialization. When the returned flag has its lowest bit set, the
 * interceptor runs the body with this bound and the constructor returns early. No state is held
 * beyond the field holder.
 */
package app.credentials;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class DefaultCredentials implements Credentials {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DefaultCredentials() {
        Interceptable interceptable = $ic;
        // Without an interceptor the constructor does nothing, since the class has no fields of
        // its own to set.
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // app.credentials.Credentials
    public String getAppId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Each getter passes a distinct id (here 1048577), so an interceptor can replace one
        // credential value without affecting the others.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048577, this)) == null) ? "YOUR_APP_ID" : (String) invokeV.objValue;
    }

    @Override // app.credentials.Credentials
    public String getAppKey() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? "YOUR_APP_KEY" : (String) invokeV.objValue;
    }

    @Override // app.credentials.Credentials
    public String getAppSecret() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048579, this)) == null) ? "YOUR_APP_SECRET" : (String) invokeV.objValue;
    }

    @Override // app.credentials.Credentials
    public String getPushAppId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? "YOUR_PUSH_APP_ID" : (String) invokeV.objValue;
    }

    @Override // app.credentials.Credentials
    public String getSecretKey() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048580, this)) == null) ? "YOUR_SECRET_KEY" : (String) invokeV.objValue;
    }
}
