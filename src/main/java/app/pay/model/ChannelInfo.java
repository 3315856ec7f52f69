/*
 * Serializable payment channel record built from a JSON object. Each field is read by optional
 * lookup, so absent keys give defaults rather than an exception.
 */
package app.pay.model;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付渠道信息
 */
public class ChannelInfo implements Serializable {
    public static Interceptable $ic;
    /**
     * Transient, so Java serialization leaves out the patch field holder.
     */
    public transient FieldHolder $fh;

    // 渠道显示名称
    public String displayName;

    // 渠道图标
    public String icon;

    // 是否选中
    public int isSelected;

    // 签名渠道
    public String signChannel;

    // 支付文案
    public String payText;

    public ChannelInfo(JSONObject json) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{json};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When the patch sets bit 1 it runs its own body and returns, so none of the JSON
            // fields below are read here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // json must be non-null. Missing strings become empty and a missing isSelected becomes 0:
        // for example, {"displayName":"Card"} yields displayName "Card", icon "" and isSelected 0.
        this.displayName = json.optString("displayName", "");
        this.icon = json.optString("icon", "");
        this.isSelected = json.optInt("isSelected", 0);
        this.signChannel = json.optString("signChannel", "");
        this.payText = json.optString("payText", "");
    }
}
