/*
 * Data holder with public fields for an id, a TimeStamp, a boxed retry count and a payload string;
 * retryCount defaults to null, not 0.
 */
package app.calsadex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class RequestRecord {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    
    public String requestId;
    public TimeStamp timestamp;
    public Integer retryCount;
    public String payload;
}
