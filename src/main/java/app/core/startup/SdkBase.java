/*
 * Abstract contract for one third-party SDK adapter: setup through init, which reports success as
 * a boolean, event reporting in three overloads, purchase reporting, and callbacks forwarded from
 * the host Activity lifecycle.
 */
package app.core.startup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class SdkBase {

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    public abstract boolean init(Context context);

    /**
     * 事件统计
     */
    public abstract void event(Context context, String eventName);

    /**
     * 事件统计
     */
    public abstract void event(Context context, String eventName, String eventValue);

    /**
     * 事件统计
     */
    public abstract void event(Context context, String eventName, HashMap<String, String> eventValueMap);

    /**
     * 事件统计
     */
    public void trackEvent(Context context, String eventName, HashMap<String, String> eventValueMap) {

    }

    /**
     * 支付
     */
    public abstract void pay(double productIdentifier, double price, int quantity);

    /**
     * Second purchase overload, carrying an order total plus per-item name, count, unit price and
     * unit.
     */
    public abstract void pay(double orderTotalAmount, String productName, int productCount, double productUnitPrice, int productUnit);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Passes the request code and result code of a finished activity, plus the returned Intent,
     * which may be null.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
