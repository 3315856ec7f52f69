/*
 * Encrypts byte arrays through a BlockCipher created once per instance and reused by every encrypt
 * call. The static Interceptable $ic, when set, may take over the constructor or encrypt before
 * the original body runs.
 */
package crypto;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.security.GeneralSecurityException;

import cipher.BlockCipher;

public class Encryptor {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BlockCipher cipher;

    public Encryptor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 set means the interceptor has run the constructor body, so this one returns
            // before creating the cipher.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        cipher = new BlockCipher(32);
    }

    public byte[] encrypt(byte[] value) throws GeneralSecurityException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048576, this, value);
            // A null result falls through to the original cipher call.
            if (result != null) {
                return (byte[]) result.objValue;
            }
        }
        return cipher.encrypt(value);
    }
}
