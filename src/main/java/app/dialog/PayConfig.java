/*
 * Holds one payment request and its outcome as public fields, and converts them to and from a flat
 * String-to-String map. The map constructor walks each entry, matches its key against a fixed set
 * of keys produced by decrypt calls, parses numeric fields, and stores any unmatched pair in
 * extras. toMap goes the other way: it writes each field except productCode as text, then adds the
 * extras. loadFrom copies the pay type and attribute from a PayChannel. The null-to-empty rules in
 * some setters apply only when those setters are used, since the fields are also public.
 */
package app.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bh.pay.PayChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayConfig {
    // 协议版本
    public int version = 1;

    // 支付方式类型
    public int payType = 0;

    // 支付方式属性
    public int payAttribute = -1;

    // 选中的支付通道
    public int channelId = -1;

    // 支付超时时间
    public int timeout = 0;

    // 商户订单号
    public String orderNo = "";

    // 订单说明
    public String productName = "";

    // 支付结果
    public int payResult = -4;

    // 支付结果的描述
    public String payMessage = "";

    // 支付后页面跳转URL
    public String returnUrl = "";

    // 支付后通知URL
    public String notifyUrl = "";

    // 单次支付失败后重试次数
    public int retryCount = 0;

    // 手续费
    public float fee = 0.0f;

    // 兑换比例
    public float scale = 1.0f;

    // 保留信息
    public String extraInfo = "";

    // 支付者ID
    public String payerId = "";

    // 附加参数
    public HashMap<String, String> extras = new HashMap<String, String>();

    // 商店的商品编码（计费点未配置时为null）
    public String productCode;

    /**
     * 无参构造函数
     */
    public PayConfig() {

    }

    /**
     * @param map 将HashMap对象还原成PayConfig对象
     */
    public PayConfig(HashMap<String, String> map) {
        // Fields whose keys are absent from the map keep their declared defaults, for example
        // payResult stays -4 and scale stays 1.0f. HashMap iteration order is unspecified, so no
        // field may rely on another being set first.
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            String key = (String) e.getKey();
            String value = (String)e.getValue();
            // A null key or value is skipped rather than stored, so such pairs never reach extras.
            if (key == null || value == null) continue;

            // 协议版本
            if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
                // Integer.parseInt and Float.parseFloat throw NumberFormatException on text such
                // as "" or "abc", which aborts the whole constructor. For example, a scale value
                // of "1.5" becomes 1.5f.
                setVersion(Integer.parseInt(value));
            }

            // 支付方式类型
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                setPayType(Integer.parseInt(value));
            }

            // 支付方式属性
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 172))) {
                // Assigned directly because this field has no setter.
                payAttribute = Integer.parseInt(value);
            }

            // 选中的支付通道
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 243))) {
                setChannelId(Integer.parseInt(value));
            }

            // 支付超时时间
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 124))) {
                setTimeout(Integer.parseInt(value));
            }

            // 商户订单号
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 60))) {
                setOrderNo(value);
            }

            // 订单说明
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                setProductName(value);
            }

            // 支付后页面跳转URL
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 201))) {
                setReturnUrl(value);
            }

            // 支付后通知URL
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                setNotifyUrl(value);
            }

            // 单次支付失败后重试次数
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                setRetryCount(Integer.parseInt(value));
            }

            // 手续费
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                setFee(Float.parseFloat(value));
            }

            // 兑换比例
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
                setScale(Float.parseFloat(value));
            }

            // 保留信息
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))) {
                setExtraInfo(value);
            }

            // 支付者ID
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 31))) {
                setPayerId(value);
            }

            // 支付结果
            else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 244))) {
                setPayResult(Integer.parseInt(value));
            }

            // 支付结果的描述
            else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
                setPayMessage(value);
            }

            else {
                // Any key not matched above is kept in extras. toMap later writes it back as it
                // is.
                putExtra(key, value);
            }
        }
    }

    /**
     * @param config 将PayConfig对象转换成HashMap对象
     * @return 包含全部字段与附加参数的HashMap
     */
    public static HashMap<String, String> toMap(final PayConfig config) {
        // The double-brace initializer creates an anonymous HashMap subclass, which is why config
        // must be final. String.valueOf on a null orderNo or returnUrl yields the text "null". The
        // fields put without String.valueOf can hold null, which HashMap accepts.
        HashMap<String, String> map = new HashMap<String, String>() {{
            // 协议版本
            put(HexDecryptUtils.decrypt(new byte[]{}, 0), String.valueOf(config.getVersion()));

            // 支付方式类型
            put(HexDecryptUtils.decrypt(new byte[]{}, 54), String.valueOf(config.getPayType()));

            // 支付方式属性
            put(HexDecryptUtils.decrypt(new byte[]{}, 172), String.valueOf(config.getPayAttribute()));

            // 选中的支付通道
            put(Base64DecryptUtils.decrypt(new byte[]{}, 32), String.valueOf(config.getChannelId()));

            // 支付超时时间
            put(HexDecryptUtils.decrypt(new byte[]{}, 56), String.valueOf(config.getTimeout()));

            // 商户订单号
            put(Base64DecryptUtils.decrypt(new byte[]{}, 114), String.valueOf(config.getOrderNo()));

            // 订单说明
            put(Base64DecryptUtils.decrypt(new byte[]{}, 160), config.getProductName());

            // 支付结果
            put(HexDecryptUtils.decrypt(new byte[]{}, 171), String.valueOf(config.getPayResult()));

            // 支付结果的描述
            put(HexDecryptUtils.decrypt(new byte[]{}, 57), config.getPayMessage());

            // 支付后页面跳转URL
            put(Base64DecryptUtils.decrypt(new byte[]{}, 65), String.valueOf(config.getReturnUrl()));

            // 支付后通知URL
            put(HexDecryptUtils.decrypt(new byte[]{}, 108), config.getNotifyUrl());

            // 单次支付失败后重试次数
            put(Base64DecryptUtils.decrypt(new byte[]{}, 194), String.valueOf(config.getRetryCount()));

            // 手续费
            put(Base64DecryptUtils.decrypt(new byte[]{}, 215), String.valueOf(config.getFee()));

            // 兑换比例
            put(HexDecryptUtils.decrypt(new byte[]{}, 58), String.valueOf(config.getScale()));

            // 保留信息
            put(Base64DecryptUtils.decrypt(new byte[]{}, 191), config.getExtraInfo());

            // 支付者ID
            put(Base64DecryptUtils.decrypt(new byte[]{}, 73), config.getPayerId());
        }};

        // Extras are added after the fixed fields, so an extra whose key equals one of those field
        // keys replaces the field's value in the result.
        for (Iterator it = config.getExtras().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            String key = (String)e.getKey();
            String value = (String)e.getValue();
            // An extra with a null or empty key, or with a null value, is left out. For example,
            // ("", "x") is dropped, while ("k", "") is kept.
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }

        // The returned map is a new object, so changing it does not affect config. The extras
        // values themselves are the same String instances.
        return map;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public float getScale() {
        return this.scale;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    /**
     * A null defaultChannel throws NullPointerException. channelId and every other field stay
     * unchanged.
     */
    public void loadFrom(PayChannel defaultChannel) {
        payType = defaultChannel.getPayType();
        payAttribute = defaultChannel.getPayAttribute();
    }

    public String getProductCode() {
        return this.productCode;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * payResult is always stored. Only -1, -2 and -3 also pick a decoded text.
     */
    public void setPayResult(int payResult) {
        this.payResult = payResult;
        String message;
        if (payResult == -1) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        } else if (payResult == -2) {
            message = Base64DecryptUtils.decrypt(new byte[]{}, 5);
        } else if (payResult == -3) {
            message = HexDecryptUtils.decrypt(new byte[]{}, 0);
        } else {
            // 其他结果码不改动已有文本
            return;
        }
        // The chosen text goes into returnUrl, not payMessage. getPayMessage therefore still
        // returns whatever was set earlier.
        this.returnUrl = message;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public float getFee() {
        return this.fee;
    }

    public void setPayMessage(String msg) {
        // A null msg is stored as "", so getPayMessage never returns null after this call. Direct
        // writes to the public field can still leave it null.
        this.payMessage = msg == null ? "" : msg;
    }

    /**
     * An existing key is overwritten. A null key or value is accepted here but dropped later by
     * toMap.
     */
    public void putExtra(String key, String vlaue) {
        this.extras.put(key, vlaue);
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    /**
     * Returns the live map, not a copy. Changes made through it show up in this config and in
     * later toMap results.
     */
    public HashMap<String,String> getExtras() {
        return extras;
    }

    public void setReturnUrl(String returnUrl) {
        // A null URL becomes "", so toMap emits "" rather than "null" for it. setPayResult can
        // still overwrite this value afterwards.
        this.returnUrl = returnUrl == null ? "" : returnUrl;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl == null ? "" : notifyUrl;
    }

    public String getPayMessage() {
        return this.payMessage;
    }

    public int getPayType() {
        return this.payType;
    }

    public int getPayResult() {
        return this.payResult;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getPayerId() {
        return this.payerId;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public int getVersion() {
        return this.version;
    }

}
