/*
 * Places in-app payment orders and tracks their state for the app, and passes platform lifecycle
 * calls straight through to PayAgent. Parameterized orderPay calls fill orderTempInfo through
 * buildOrderParams, send an analytics event, register a trade-id listener with PayBridge and then
 * submit the order. When that listener later receives an order id, it copies orderTempInfo under
 * that id into payMapCache, which putPayMap mirrors to SharedPrefsUtils and getPayGiftParam reads
 * back. Order checks, detail lookups and unshipped-order listings run on new threads: the blocking
 * variants wait on a CountDownLatch, and the InThread variant reports through the ResultCallback
 * given to setUnshippedCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.midavio.AnalyticsHub;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bh.pay.PayChannel;
import com.device.DeviceEnv;
import com.payment.PayBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.common.ads.AdSdkHolder;
import app.sdk.core.common.ads.view.AdSource;
import app.net.http.client.core.HttpClient;
import app.sdk.core.singleton.Singleton;
import app.ads.util.LogUtils;
import app.ads.util.MainThreadUtils;
import app.sdk.core.common.util.ParamCodec;
import app.ads.util.SharedPrefsUtils;
import app.bootstrap.MainController;
import app.model2.Detail;
import app.model2.Record;

/**
 * Instances come from Singleton.getInstance(PayManager.class), so every caller that uses
 * getInstance shares the same order maps and callback held in the fields below.
 */
public class PayManager extends Singleton {

    /**
     * Maps an order id to its own copy of that order's parameter map. It is reloaded from
     * SharedPrefsUtils whenever it is null or empty, and written back in full by putPayMap and by
     * a consuming getPayGiftParam.
     */
    private HashMap<String, HashMap<String, String>> payMapCache;
    /**
     * Parameters of the order being placed right now. Each parameterized orderPay replaces this
     * map. clearOrderTempInfo and getPayGiftParam empty it in place. The trade-id listeners and
     * the fail dialog's cancel path read it.
     */
    private HashMap<String, String> orderTempInfo;
    /**
     * Receives the results of getUnshippedOrderListInThread. It stays null until
     * setUnshippedCallback is called, and while it is null those results are dropped.
     */
    private ResultCallback unshippedCallback;

    /**
     * Returns a new map with every value as a string, because each int is joined to "" first. The
     * caller must pass arguments in this parameter order. The ten-argument orderPay, for example,
     * passes its kind argument into the url slot and its tag argument into the remark slot.
     */
    private HashMap<String, String> buildOrderParams(
            int payType, int unitPrice, int quantity,
            String label, String url, int factor,
            String kind, String remark) {
        String method = Base64DecryptUtils.decrypt(new byte[]{}, 83);
        String param = HexDecryptUtils.decrypt(new byte[]{}, 11);
        LogUtils.debug(method, param);

        // A fresh map is built on every call, so the map returned by an earlier call, and already
        // stored in orderTempInfo or payMapCache, is never changed here.
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 107), "" + payType);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), "" + unitPrice);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 74), kind);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), "" + quantity);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), label);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), url);

        String payKey;
        String payValue;
        // A zero factor would make the division below throw ArithmeticException, so in that case
        // the undivided price goes under a different key. Example: unitPrice 600 with factor 100
        // stores "6"; with factor 0 it stores "600".
        if (factor != 0) {
            // This is integer division, so the remainder is dropped: 650 / 100 gives "6".
            payValue = "" + unitPrice / factor;
            payKey = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        } else {
            payValue = "" + unitPrice;
            payKey = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        }
        params.put(payKey, payValue);

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 38), "" + factor);
        // Joining with "" turns a null remark into the four-character text "null" rather than a
        // null map value.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 10), "" + remark);

        String logKey = Base64DecryptUtils.decrypt(new byte[]{}, 253);
        String logVal = Base64DecryptUtils.decrypt(new byte[]{}, 192);
        LogUtils.debug(logKey, logVal);

        return params;
    }

    /**
     * Static accessor that the anonymous listeners in orderPay use through PayManager.this. It
     * returns the live map, not a copy.
     */
    public static HashMap getTempInfo(PayManager instance) {
        return instance.orderTempInfo;
    }

    /**
     * Static accessor for the anonymous worker in getUnshippedOrderListInThread. It can return
     * null.
     */
    public static ResultCallback getUnshippedCallback(PayManager instance) {
        return instance.unshippedCallback;
    }

    public PayManager() {
        payMapCache = new HashMap<>();
        orderTempInfo = new HashMap<>();
        unshippedCallback = null;
    }

    /**
     * The cast holds because Singleton.getInstance is asked for PayManager.class.
     */
    public static PayManager getInstance() {
        return (PayManager) Singleton.getInstance(PayManager.class);
    }

    public void recordOrderState(String orderId, int result) {
        PayConfig page;
        String msg;
        String tag;

        if (result == 0) {
            page = PageSyncer.getInstance().findPage(orderId);
            if (page != null) {
                page.setPayResult(0);
                PayAgent.getInstance().addRecord(page);
            } else {
                // The product name comes from a fixed decrypted string because no page exists to
                // supply a real one. The order id is kept in the pay message so the record can
                // still be matched.
                PayConfig cfg = new PayConfig();
                cfg.setProductName(HexDecryptUtils.decrypt(new byte[]{}, 25));
                cfg.setPayMessage(orderId);
                cfg.setPayResult(0);
                PayAgent.getInstance().addRecord(cfg);

                tag = Base64DecryptUtils.decrypt(new byte[]{}, 239);
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 174);
                LogUtils.warn(tag, msg);
            }
        } else {
            // This lookup repeats the one in the success branch. Both branches need it because
            // page is only assigned inside each branch.
            page = PageSyncer.getInstance().findPage(orderId);
            if (page != null) {
                page.setPayResult(1);
                PayAgent.getInstance().addRecord(page);
            } else {
                PayConfig cfg = new PayConfig();
                cfg.setProductName(HexDecryptUtils.decrypt(new byte[]{}, 210));
                cfg.setPayMessage(orderId);
                cfg.setPayResult(1);
                PayAgent.getInstance().addRecord(cfg);

                tag = Base64DecryptUtils.decrypt(new byte[]{}, 212);
                msg = HexDecryptUtils.decrypt(new byte[]{}, 135);
                LogUtils.warn(tag, msg);
            }
        }
    }

    /**
     * This method and the lifecycle methods that follow pass their arguments unchanged to the
     * PayAgent singleton. PayAgent only sees an event if the host calls the matching method from
     * its own Activity or Application callback.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayAgent.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void activityOnCreate(Activity activity) {
        PayAgent.getInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        PayAgent.getInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        PayAgent.getInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        PayAgent.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        PayAgent.getInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        PayAgent.getInstance().activityOnStart(activity);
    }

    /**
     * Forwards the attachBaseContext stage. It takes the Application and the base Context as
     * separate arguments.
     */
    public void applicationAttachBaseContext(Application app, Context ctx) {
        PayAgent.getInstance().applicationAttachBaseContext(app, ctx);
    }

    public void applicationOnCreate(Application app) {
        PayAgent.getInstance().applicationOnCreate(app);
    }

    /**
     * Checks an order's status with a server in the background and reports the result through
     * recordOrderState. An empty order number does nothing. A null one throws NullPointerException
     * on the calling thread, before any thread starts.
     */
    public void checkOrderId(final String orderNumber) {
        if (orderNumber.length() > 0) {
            // The network call runs on a new thread so the caller, possibly the main thread, does
            // not block. The outcome is only visible through the records that recordOrderState
            // adds.
            new Thread() {
                @Override
                public void run() {
                    // The base address comes from DeviceEnv.encryptData applied to two decrypted
                    // strings. The query is the JSON payload passed through ParamCodec.encode and
                    // appended to it.
                    String urlBase = DeviceEnv.encryptData(HexDecryptUtils.decrypt(new byte[]{}, 124),
                            HexDecryptUtils.decrypt(new byte[]{}, 147));
                    JSONObject payload = new JSONObject();
                    String orderKey = HexDecryptUtils.decrypt(new byte[]{}, 244);
                    try {
                        payload.put(orderKey, orderNumber);
                        String fullUrl = urlBase + ParamCodec.encode(payload.toString());
                        HttpClient client = new HttpClient();
                        String body = client.get(fullUrl).getUrl();
                        // An empty or null response body records nothing, so the order keeps
                        // whatever state it had before.
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jb = new JSONObject(body);
                            // The success path needs three things: a status field that matches the
                            // expected text ignoring case, and a data field. The data field is
                            // itself a JSON string, which is parsed again below.
                            if (jb.has(Base64DecryptUtils.decrypt(new byte[]{}, 69))
                                    && jb.getString(Base64DecryptUtils.decrypt(new byte[]{}, 5))
                                    .equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 150))
                                    && jb.has(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                                JSONObject data = new JSONObject(jb.getString(HexDecryptUtils.decrypt(new byte[]{}, 217)));
                                if (data.has(HexDecryptUtils.decrypt(new byte[]{}, 96))
                                        && data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 248))
                                        .equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 145))) {
                                    // Only an inner flag that matches marks the order as 0. The
                                    // return stops the failure record below from also running.
                                    PayManager.this.recordOrderState(orderNumber, 0);
                                    return;
                                }
                            } else {
                                // A response without the expected status and data fields is logged
                                // in full as a warning before being recorded as a failure.
                                String tag = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                                LogUtils.warn(tag, body);
                            }
                            // Reached both for a rejected response and for a well-formed response
                            // whose inner flag did not match. Both are recorded with result 1.
                            PayManager.this.recordOrderState(orderNumber, 1);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here, with nothing recorded.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public void clearOrderTempInfo() {
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 47);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 87);
        LogUtils.debug(tag, msg);
        // Empties the same map object that getOrderTempInfo returned earlier, so any caller still
        // holding it sees it empty as well.
        orderTempInfo.clear();
    }

    /**
     * Looks up the detail for orderId on a worker thread and blocks the caller until that
     * finishes. It returns "" when no detail exists, a JSON object text when one does, and null if
     * building the JSON throws.
     */
    public String consumeOrderLocked(final String orderId) {
        // The latch starts at count 1, so await returns only after the worker's single countDown.
        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous Runnable hand its result back. A captured local
        // variable would have to be effectively final and could not be assigned.
        final String[] out = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Detail d = PageSyncer.getInstance().findDetail(orderId);
                    // The return inside try still runs the finally block, so the latch is released
                    // even on this early exit.
                    if (null == d) {
                        out[0] = "";
                        return;
                    }
                    JSONObject jobj = new JSONObject();
                    jobj.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), d.getText());
                    jobj.put(HexDecryptUtils.decrypt(new byte[]{}, 220), d.getTitle());
                    jobj.put(Base64DecryptUtils.decrypt(new byte[]{}, 67), d.isEnabled());
                    jobj.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), d.getUrl());
                    jobj.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), d.getLevel());
                    out[0] = jobj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the caller after success, after an early
                    // return, and after a JSONException. In the JSONException case out[0] is still
                    // null.
                    latch.countDown();
                }
            }
        }).start();

        try {
            // If the calling thread is interrupted, the wait ends early and out[0] is returned as
            // it stands, which may still be null.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 204);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 206) + out[0];
        LogUtils.debug(tag, msg);
        return out[0];
    }

    /**
     * Returns null when PayAgent has no channel for the default pay type.
     */
    public XmlConfigReader getDefaultFeeInfo() {
        int defaultType = getDefaultPayType();
        return getFeeInfo(defaultType);
    }

    public int getDefaultPayType() {
        return PayBridge.readDefaultPayType();
    }

    /**
     * Returns null when PayAgent has no channel registered for this type. Otherwise it returns
     * that channel's fee configuration.
     */
    public XmlConfigReader getFeeInfo(int type) {
        PayChannel ch = PayAgent.getInstance().getChannel(type);
        if (ch != null) {
            return ch.getFeeInfo();
        }
        return null;
    }

    public int getMarketType() {
        return PayBridge.readMarketType();
    }

    /**
     * Returns the live map, not a copy. Changes made by the caller show up in later orders'
     * listeners and in the fail dialog.
     */
    public HashMap<String, String> getOrderTempInfo() {
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 226);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 145);
        LogUtils.debug(tag, msg);
        return orderTempInfo;
    }

    /**
     * Looks up the stored parameters for key. When flag is true it also removes that entry and
     * writes the remaining cache back to storage. It returns null when the key is absent or
     * storage has nothing at all.
     */
    public HashMap<String, String> getPayGiftParam(String key, boolean flag) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 107);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 189), prefix + key);
        // Calling this clears the order being placed, so a trade-id listener that fires afterwards
        // skips persisting because orderTempInfo is empty.
        orderTempInfo.clear();
        // This condition is the same as "null or empty". The cache is reloaded from storage only
        // in those cases.
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            payMapCache = SharedPrefsUtils.getMapOfMaps(HexDecryptUtils.decrypt(new byte[]{}, 240));
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 82));
            // storage returned no map at all, so there is nothing to look up and the cache stays
            // null until putPayMap creates one.
            if (payMapCache == null) {
                return null;
            }
        }
        HashMap<String, String> result = payMapCache.get(key);
        // A true flag consumes the entry: it is read first, then removed, so the caller still gets
        // the removed value.
        if (flag) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 28) + key);
            payMapCache.remove(key);
            // Each inner map is turned into a JSONObject for storage. The whole map is written
            // even when the removal left it empty.
            HashMap serialized = new HashMap<>();
            for (String k : payMapCache.keySet()) {
                HashMap<String, String> val = payMapCache.get(k);
                serialized.put(k, new JSONObject(val));
            }
            SharedPrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 24), serialized);
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 145) + payMapCache.size());
        return result;
    }

    public int getPayOperator() {
        return PayBridge.readPayOperator();
    }

    /**
     * Builds a JSON report of unshipped records on a worker thread and blocks until it is ready. A
     * null or empty list gives code -1 and an empty array. Otherwise the code is 200 and the array
     * holds one object per record with seven fields. It returns null if a JSONException occurs.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] out = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                List<Record> items = PageSyncer.getInstance().fetchItems();
                try {
                    if (items == null || items.size() == 0) {
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 67), -1);
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 79), new JSONArray());
                    } else {
                        JSONArray arr = new JSONArray();
                        // Entries are put at index i, so the array order matches the order of the
                        // list returned by fetchItems.
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject itemObj = new JSONObject();
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 167), items.get(i).getLabel());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 191), items.get(i).getKind());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 203), items.get(i).getCode());
                            itemObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), items.get(i).getUrl());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 158), items.get(i).getSize());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 179), items.get(i).getTitle());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 28), items.get(i).getPath());
                            arr.put(i, itemObj);
                        }
                        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 210), 200);
                        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), arr);
                    }
                    out[0] = result.toString();
                } catch (JSONException e) {
                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 191);
                    LogUtils.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 12) + e.toString());
                } finally {
                    // Released in finally so the caller's await cannot hang when a JSONException
                    // cuts the build short.
                    latch.countDown();
                }
            }
        }).start();

        // If the caller is interrupted, out[0] is returned possibly before the worker has set it.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 29);
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 145) + out[0];
        LogUtils.debug(tag, msg);
        return out[0];
    }

    /**
     * Does the same work as getUnshippedOrderList but without blocking: the result goes to
     * unshippedCallback. The JSON status code stays 200 or -1, while the callback code is 1, 0, or
     * -1 on failure.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                // fetchItems runs on this worker thread, so the callback below is also invoked on
                // this thread, not on the main thread.
                List<Record> items = PageSyncer.getInstance().fetchItems();
                try {
                    // 1 when unshipped orders were found, 0 when the list is empty
                    int code;
                    if (items != null && items.size() != 0) {
                        JSONArray arr = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject itemObj = new JSONObject();
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 76), items.get(i).getLabel());
                            itemObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), items.get(i).getKind());
                            itemObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), items.get(i).getCode());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 163), items.get(i).getUrl());
                            itemObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 199), items.get(i).getSize());
                            itemObj.put(HexDecryptUtils.decrypt(new byte[]{}, 40), items.get(i).getTitle());
                            itemObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), items.get(i).getPath());
                            arr.put(i, itemObj);
                        }
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 53), 200);
                        result.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), arr);
                        code = 1;
                    } else {
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 121), -1);
                        result.put(HexDecryptUtils.decrypt(new byte[]{}, 192), new JSONArray());
                        code = 0;
                    }

                    String tag = HexDecryptUtils.decrypt(new byte[]{}, 163);
                    String msg = HexDecryptUtils.decrypt(new byte[]{}, 56) + result.toString();
                    LogUtils.debug(tag, msg);
                    // The callback is checked before each use, so nothing is reported when none
                    // has been set.
                    if (PayManager.getUnshippedCallback(PayManager.this) != null) {
                        PayManager.getUnshippedCallback(PayManager.this).onResult(code, result.toString());
                    }
                } catch (JSONException e) {
                    // If the normal report cannot be built, a fallback with -1 and an empty array
                    // is sent so the callback still hears something. A failure while building the
                    // fallback is swallowed.
                    try {
                        JSONObject err = new JSONObject();
                        err.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), -1);
                        err.put(HexDecryptUtils.decrypt(new byte[]{}, 253), new JSONArray());
                        if (PayManager.getUnshippedCallback(PayManager.this) != null) {
                            PayManager.getUnshippedCallback(PayManager.this).onResult(-1, err.toString());
                        }
                    } catch (JSONException ignored) {
                    }
                }
            }
        }).start();
    }

    /**
     * Forwards initialisation to PayAgent with the given context.
     */
    public void init(Context ctx) {
        PayAgent.getInstance().init(ctx);
    }

    /**
     * This method and the ones up to openMoreGame only forward to PayAgent and return its answer
     * unchanged.
     */
    public boolean isCertificationed() {
        return PayAgent.getInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return PayAgent.getInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return PayAgent.getInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return PayAgent.getInstance().openAppraise();
    }

    public void openCertification(PayAgent.CertificationListener listener) {
        PayAgent.getInstance().openCertification(listener);
    }

    public void openExitGame() {
        PayAgent.getInstance().openExitGame();
    }

    public boolean openMarket(String market) {
        return PayAgent.getInstance().openMarket(market);
    }

    public void openMoreGame() {
        PayAgent.getInstance().openMoreGame();
    }

    /**
     * Example: orderPay(3) calls orderPay(3, ""). That looks up fee item 3 and, if it exists,
     * calls PayBridge.startOrder(3, item type, default pay type, "", ""). If there is no fee info
     * or no item 3, no order starts.
     */
    public void orderPay(int amount) {
        orderPay(amount, "");
    }

    /**
     * Fills in the default pay type and an empty description.
     */
    public void orderPay(int amount, int qty) {
        orderPay(amount, qty, getDefaultPayType(), "");
    }

    /**
     * Passes an empty extra string to PayBridge.startOrder.
     */
    public void orderPay(int amount, int qty, int payType, String desc) {
        PayBridge.startOrder(amount, qty, payType, desc, "");
    }

    public void orderPay(int amount, int qty, int payType, String desc, String extra) {
        PayBridge.startOrder(amount, qty, payType, desc, extra);
    }

    /**
     * Prepares the order's tracking data, sends an analytics event, and registers a trade-id
     * listener, in that order. Only then does it start the order through orderPay(channel,
     * remark). If the default fee info has no item for channel, the listener and orderTempInfo are
     * set up but no order starts.
     */
    public void orderPay(int channel, int amount, int quantity, String label, String kind, int factor, String extra, String tag, String remark, String title) {
        String tag0 = HexDecryptUtils.decrypt(new byte[]{}, 190);
        String msg0 = HexDecryptUtils.decrypt(new byte[]{}, 122);
        Log.d(tag0, msg0);

        // This replaces orderTempInfo with a new map. The listener registered below reads it
        // through getTempInfo when PayBridge reports the order id.
        orderTempInfo = buildOrderParams(channel, amount, quantity, label, kind, factor, extra, tag);

        // The analytics arguments include the session token and app id from DeviceEnv alongside
        // the order fields.
        HashMap<String, String> args = new HashMap<>();
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), DeviceEnv.getSessionToken());
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 243), DeviceEnv.getAppId());
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 133), label);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 29), kind);
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), "" + amount);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 255), "" + factor);
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), tag);
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), "" + quantity);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 223), extra);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 25), title);
        // The current time in milliseconds is stored in the temp info, so the persisted record
        // keeps when the order was placed.
        String loc = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 194), loc);

        AnalyticsHub.getInstance().event(MainController.getInstance2().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 176), args);

        // When PayBridge reports the trade result, the order id is taken from the config's pay
        // message. The temp info is saved under that id only if the id is longer than one
        // character and the temp info is still non-empty.
        setTradeIdListener(new PayAgent.PayResultCallback2() {
            @Override
            public void onResult(PayConfig config) {
                String orderId = config.getPayMessage();
                String t = Base64DecryptUtils.decrypt(new byte[]{}, 108) + orderId;
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 131), t);
                if (orderId != null && orderId.length() > 1) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 73));
                    if (PayManager.getTempInfo(PayManager.this) != null
                            && !PayManager.getTempInfo(PayManager.this).isEmpty()) {
                        // The order id is added to the temp info itself, so the persisted copy
                        // carries its own key as well.
                        PayManager.getTempInfo(PayManager.this).put(HexDecryptUtils.decrypt(new byte[]{}, 247), orderId);
                        String line = Base64DecryptUtils.decrypt(new byte[]{}, 220);
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), line + orderId);
                        // putPayMap stores a clone, so later clearing or replacing of
                        // orderTempInfo does not change the saved entry.
                        PayManager.this.putPayMap(orderId, PayManager.getTempInfo(PayManager.this));
                    }
                }
            }

            // A failure report is ignored here, and the temp info stays as it is until the next
            // order or clear.
            @Override
            public void onFail() {
            }
        });

        String nl = Base64DecryptUtils.decrypt(new byte[]{}, 168);
        String nv = HexDecryptUtils.decrypt(new byte[]{}, 49);
        LogUtils.debug(nl, nv);
        // This must come after setTradeIdListener so the listener is in place before PayBridge can
        // report an id.
        orderPay(channel, remark);
    }

    public void orderPay(int amount, int qty, String desc) {
        orderPay(amount, qty, getDefaultPayType(), desc);
    }

    /**
     * Starts an order for a channel id only when the default fee info lists it. The fee item's
     * type takes the place of the quantity argument.
     */
    public void orderPay(int channel, String tag) {
        XmlConfigReader reader = getDefaultFeeInfo();
        if (reader != null) {
            XmlConfigReader.ConfigItem item = reader.findById(channel);
            if (item != null) {
                orderPay(channel, item.getType(), getDefaultPayType(), tag);
            }
        }
    }

    /**
     * Places an order described by a string map. Missing entries get defaults, and numeric entries
     * must parse as integers or Integer.parseInt throws NumberFormatException. When payChannel is
     * non-zero, the price and name come from the fee configuration, and a missing fee item cancels
     * the order before anything is recorded.
     */
    public void orderPay(int payChannel, HashMap<String, String> params) {
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 57);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 65);
        LogUtils.debug(tag, msg);

        int channelVal = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 29)) == null
                ? HexDecryptUtils.decrypt(new byte[]{}, 48)
                : params.get(HexDecryptUtils.decrypt(new byte[]{}, 227)));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 37) + channelVal);

        int payVal = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 246)) == null
                ? Base64DecryptUtils.decrypt(new byte[]{}, 134)
                : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 141)));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 38) + payVal);

        // The quantity entry is required: when it is absent, parseInt receives "" and throws
        // NumberFormatException.
        int qtyVal = Integer.parseInt(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 78)) == null
                ? ""
                : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 218)));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 236) + qtyVal);

        String labelVal = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 196)) == null
                ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 12));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 128) + labelVal);

        String kindVal = params.get(HexDecryptUtils.decrypt(new byte[]{}, 128)) == null
                ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 121));

        int factorVal = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 151)) == null
                ? HexDecryptUtils.decrypt(new byte[]{}, 68)
                : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 84)));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 96) + factorVal);

        String codeVal = params.get(HexDecryptUtils.decrypt(new byte[]{}, 143)) == null
                ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 212));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 109) + codeVal);

        String itemVal = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 252)) == null
                ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 168) + itemVal);

        String extraVal = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 232)) == null
                ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 7));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 99) + extraVal);

        String titleVal = params.get(HexDecryptUtils.decrypt(new byte[]{}, 34)) == null
                ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 205));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 231) + titleVal);

        String payCashStr = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 184)) == null
                ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 13));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 227) + payCashStr);

        String sVal = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 3)) == null
                ? "" : params.get(HexDecryptUtils.decrypt(new byte[]{}, 48));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 163) + sVal);

        // Unlike the other text fields, the event value has a non-empty decrypted default for when
        // the entry is missing.
        String eventVal = params.get(HexDecryptUtils.decrypt(new byte[]{}, 20)) == null
                ? Base64DecryptUtils.decrypt(new byte[]{}, 158)
                : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 80));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 221) + eventVal);

        // An optional string of extra parameters. It is parsed below and merged into the analytics
        // arguments.
        String customParams = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 113)) == null
                ? "" : params.get(Base64DecryptUtils.decrypt(new byte[]{}, 199));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 242) + customParams);

        // A zero payChannel keeps the caller's own values and skips the fee lookup.
        if (payChannel == 0) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 249) + payChannel);
        } else {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 250) + payChannel);
            // If no fee info exists for the default pay type, the order continues with the values
            // the caller supplied.
            XmlConfigReader reader = getDefaultFeeInfo();
            if (reader != null) {
                XmlConfigReader.ConfigItem item = reader.findById(channelVal);
                // A channel id missing from the fee configuration ends the call here. Nothing is
                // recorded, logged to analytics, or submitted.
                if (item == null) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 10));
                    return;
                }
                // The fee item's type overrides the caller's price. It is also written back into
                // params so the submitted payload matches.
                payVal = item.getType();
                String name = item.getName();
                String idStr = Integer.toString(payVal);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 59), idStr);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 12), name);

                // The fee item's value is used only when the caller gave no title.
                if (titleVal == null || titleVal.length() <= 0) {
                    String val = item.getValue();
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), val);
                }
            }
        }

        // Arguments are passed in buildOrderParams' parameter order: codeVal fills the kind slot
        // and itemVal fills the remark slot.
        orderTempInfo = buildOrderParams(channelVal, payVal, qtyVal, labelVal, kindVal, factorVal, codeVal, itemVal);
        HashMap<String, String> args = new HashMap<>();
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 131), DeviceEnv.getSessionToken());
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), DeviceEnv.getAppId());
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 51), labelVal);
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), kindVal);
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 3), "" + payVal);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 221), "" + factorVal);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 144), itemVal);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 109), "" + qtyVal);
        args.put(Base64DecryptUtils.decrypt(new byte[]{}, 62), codeVal);
        args.put(HexDecryptUtils.decrypt(new byte[]{}, 147), eventVal);
        if (customParams != null && customParams.length() > 0) {
            try {
                // A malformed custom parameter string is logged and skipped, and the order still
                // goes ahead. The raw text is kept in orderTempInfo only when parsing succeeds.
                args.putAll(SharedPrefsUtils.parseStringMap(customParams));
                // The fail dialog's cancel path reads this value back and parses it again to
                // rebuild the same analytics arguments.
                orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 235), customParams);
            } catch (Exception exc) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 217), Base64DecryptUtils.decrypt(new byte[]{}, 90) + exc.toString());
            }
        }
        String eTime = String.valueOf(System.currentTimeMillis());
        orderTempInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), eTime);
        AnalyticsHub.getInstance().event(MainController.getInstance2().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 118), args);

        // Same rule as the listener in the ten-argument orderPay: it saves a copy of the temp info
        // under any reported id longer than one character, as long as the temp info is not empty.
        setTradeIdListener(new PayAgent.PayResultCallback2() {
            @Override
            public void onResult(PayConfig config) {
                String orderId = config.getPayMessage();
                if (orderId != null && orderId.length() > 1 && PayManager.getTempInfo(PayManager.this) != null
                        && !PayManager.getTempInfo(PayManager.this).isEmpty()) {
                    PayManager.getTempInfo(PayManager.this).put(HexDecryptUtils.decrypt(new byte[]{}, 193), orderId);
                    PayManager.this.putPayMap(orderId, PayManager.getTempInfo(PayManager.this));
                }
            }

            @Override
            public void onFail() {
            }
        });

        // Copying into a raw HashMap selects the orderPay(Map<String, Object>) overload. The
        // default pay type it may add goes into the copy, not into the caller's params.
        orderPay(new HashMap(params));
    }

    /**
     * Submits an order as JSON text through PayBridge. A null payload does nothing. If the
     * pay-type key is missing, the default pay type is inserted into the given map before it is
     * serialised.
     */
    public void orderPay(Map<String, Object> payload) {
        if (payload != null) {
            if (!payload.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                Integer defVal = getDefaultPayType();
                payload.put(HexDecryptUtils.decrypt(new byte[]{}, 164), defVal);
            }
            String body = new JSONObject(payload).toString();
            PayBridge.submitOrderJson(body);
        }
    }

    /**
     * Saves params under channelId and rewrites the whole cache to SharedPrefsUtils. If storage
     * has nothing yet, the cache starts as a new empty map.
     */
    public void putPayMap(String channelId, HashMap<String, String> params) {
        String tag0 = Base64DecryptUtils.decrypt(new byte[]{}, 20);
        String msg0 = HexDecryptUtils.decrypt(new byte[]{}, 190);
        LogUtils.debug(tag0, msg0);

        // This has the same "null or empty" reload rule as getPayGiftParam, so both work from what
        // is currently in storage.
        if (payMapCache == null || (payMapCache != null && payMapCache.isEmpty())) {
            String tag1 = HexDecryptUtils.decrypt(new byte[]{}, 219);
            String msg1 = Base64DecryptUtils.decrypt(new byte[]{}, 70);
            LogUtils.debug(tag1, msg1);
            payMapCache = SharedPrefsUtils.getMapOfMaps(Base64DecryptUtils.decrypt(new byte[]{}, 159));
            if (payMapCache == null) {
                String tag2 = Base64DecryptUtils.decrypt(new byte[]{}, 190);
                String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 55);
                LogUtils.debug(tag2, msg2);
                payMapCache = new HashMap<>();
            } else {
                String tag3 = HexDecryptUtils.decrypt(new byte[]{}, 184);
                String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 203);
                LogUtils.debug(tag3, msg3);
            }
        }

        String tag4 = Base64DecryptUtils.decrypt(new byte[]{}, 216);
        String msg4 = HexDecryptUtils.decrypt(new byte[]{}, 183);
        LogUtils.debug(tag4, msg4);
        // HashMap.clone copies the entries into a new map. Because the values are immutable
        // strings, clearing orderTempInfo later leaves this copy intact.
        HashMap<String, String> copy = (HashMap<String, String>) params.clone();
        payMapCache.put(channelId, copy);

        // Each inner map becomes a JSONObject so the whole cache can be stored by
        // SharedPrefsUtils.putMap.
        HashMap out = new HashMap<>();
        for (String k : payMapCache.keySet()) {
            HashMap<String, String> val = payMapCache.get(k);
            out.put(k, new JSONObject(val));
        }
        if (!out.isEmpty()) {
            SharedPrefsUtils.putMap(HexDecryptUtils.decrypt(new byte[]{}, 190), out);
        }
    }

    public void setCCertificationListener(PayAgent.CertificationListener l) {
        PayAgent.getInstance().setCCertificationListener(l);
    }

    public void setGameExitCallback(Runnable r) {
        PayAgent.getInstance().setExitCallback(r);
    }

    public void setOpenExitGameCallback(Runnable r) {
        PayAgent.getInstance().setOpenExitGameCallback(r);
    }

    /**
     * Registers with PayBridge rather than PayAgent, the same as setTradeIdListener below.
     */
    public void setPayResultCallback(PayAgent.PayAgentCallback cb) {
        PayBridge.registerPayResultCallback(cb);
    }

    /**
     * Each parameterized orderPay calls this with a new listener.
     */
    public void setTradeIdListener(PayAgent.PayResultCallback2 cb) {
        PayBridge.registerTradeIdListener(cb);
    }

    /**
     * Stores the callback used by getUnshippedOrderListInThread. Passing null turns off its
     * reporting.
     */
    public void setUnshippedCallback(ResultCallback cb) {
        unshippedCallback = cb;
    }

    /**
     * PayAgent's handler is installed from the main thread through MainThreadUtils, whichever
     * thread called this.
     */
    public void setvivoPrivilegeGame(final Runnable r) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayAgent.getInstance().setvivoPrivilegeGame(r);
            }
        });
    }

    /**
     * Shows the ad source held in AdSdkHolder.instance when one is present, and does nothing
     * otherwise.
     */
    public void showApproveCommonDialog() {
        AdSource src = AdSdkHolder.instance;
        if (src != null) {
            src.show();
        }
    }

    /**
     * Handles a failed payment by offering a retry through pay type 11, 10, or both, depending on
     * which PayAgent channels are initialised. Cancelling reports an analytics event from
     * orderTempInfo, marks cfg with result 2 and notifies PayAgent.
     */
    public void showPayFailDialog(Context ctx, final PayConfig cfg) {
        final PopupDialog dlg = new PopupDialog(ctx);
        final PayChannel ch1 = PayAgent.getInstance().getChannel(11);
        final PayChannel ch2 = PayAgent.getInstance().getChannel(10);
        final String prodName = cfg.getProductName();
        // Both retry configs are built from this map, so cfg itself is not changed by the retry
        // setup.
        final HashMap<String, String> rawArgs = PayConfig.toMap(cfg);

        dlg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> info = PayManager.this.getOrderTempInfo();
                // The cancel event is only sent when an order's temp info is still present. It
                // reuses the fields buildOrderParams stored, plus any saved custom parameters.
                if (info != null && !info.isEmpty()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), DeviceEnv.getSessionToken());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 238), DeviceEnv.getAppId());
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 211), info.get(HexDecryptUtils.decrypt(new byte[]{}, 36)));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 128), info.get(HexDecryptUtils.decrypt(new byte[]{}, 80)));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 22), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 48)));
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 208), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 171)));
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 164), info.get(Base64DecryptUtils.decrypt(new byte[]{}, 137)));
                    String extra2 = info.get(HexDecryptUtils.decrypt(new byte[]{}, 207));
                    if (extra2 != null && extra2.length() > 0) {
                        try {
                            map.putAll(SharedPrefsUtils.parseStringMap(extra2));
                        } catch (Exception ex) {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 134), HexDecryptUtils.decrypt(new byte[]{}, 196) + ex.toString());
                        }
                    }
                    AnalyticsHub.getInstance().event(MainController.getInstance2().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 96), map);
                }
                // Result 2 marks a cancellation, separate from the 0 and 1 that recordOrderState
                // uses.
                cfg.setPayResult(2);
                PayAgent.getInstance().notifyPayCancelled(cfg);
                dlg.dismiss();
            }
        });

        int channelCount = 0;
        // Starts at 11 and becomes 0 when channel 11 is not ready. The second-channel fallback
        // below copies it.
        int firstChannel = 11;
        if (ch1 != null && ch1.isInited()) {
            // Each retry gets its own PayConfig with version 2 and a fixed pay type, independent
            // of cfg and of the other button.
            final PayConfig cfgA = new PayConfig(rawArgs);
            cfgA.setVersion(2);
            cfgA.setPayType(11);
            dlg.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before submitting. The map goes through
                    // orderPay(Map), which adds the default pay type only if its key is missing.
                    dlg.dismiss();
                    Map<String, Object> m = new HashMap<>();
                    m.put(HexDecryptUtils.decrypt(new byte[]{}, 102), cfgA.getChannelId());
                    m.put(Base64DecryptUtils.decrypt(new byte[]{}, 43), cfgA.getTimeout());
                    m.put(HexDecryptUtils.decrypt(new byte[]{}, 73), prodName);
                    m.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), cfgA.getPayType());
                    m.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), cfgA.getExtraInfo());
                    PayManager.this.orderPay(m);
                }
            });
            channelCount = 1;
        } else {
            firstChannel = 0;
        }

        // pay type used when only one channel is available
        int secondChannel = 10;
        if (ch2 != null && ch2.isInited()) {
            final PayConfig cfgB = new PayConfig(rawArgs);
            cfgB.setVersion(2);
            cfgB.setPayType(10);
            dlg.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    Map<String, Object> m = new HashMap<>();
                    m.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), cfgB.getChannelId());
                    m.put(HexDecryptUtils.decrypt(new byte[]{}, 52), cfgB.getTimeout());
                    m.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), prodName);
                    m.put(HexDecryptUtils.decrypt(new byte[]{}, 11), cfgB.getPayType());
                    m.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), cfgB.getExtraInfo());
                    PayManager.this.orderPay(m);
                }
            });
            channelCount++;
        } else {
            // With channel 10 unavailable, the fallback becomes firstChannel: 11 if channel 11 is
            // ready, 0 if it is not.
            secondChannel = firstChannel;
        }

        // Both ready: count 2 and the dialog shows. Only 11 ready: count 1 and the order starts
        // with type 11. Only 10 ready: count 1 and firstChannel 0, so secondChannel stays 10.
        // Neither ready: count 0 and nothing happens.
        if (channelCount > 1) {
            dlg.show();
        } else if (channelCount == 1) {
            // With exactly one channel ready, the dialog is skipped and a new order starts
            // directly with the remaining pay type.
            PayBridge.startOrder(cfg.getChannelId(), cfg.getTimeout(), secondChannel, cfg.getExtraInfo(), cfg.getPayerId());
        }
    }

    /**
     * Receives the code and JSON text from getUnshippedOrderListInThread: 1 when records were
     * found, 0 when there were none, -1 after a JSON failure.
     */
    public interface ResultCallback {
        void onResult(int code, String message);
    }
}
