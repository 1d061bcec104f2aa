/*
 * Keeps each order as a JSON string in the "pay_orders" preferences, keyed by its order number,
 * and named sets of order numbers in "pay_ledger". Every access opens the preferences through
 * MainController's application context. Before that context exists, writes are skipped and reads
 * give null, empty sets or empty lists. findPage is the one reader that the detail, record, list
 * and async lookups build on, and an order counts as paid when its payResult is 0.
 */
package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.bootstrap.MainController;
import app.model2.Detail;
import app.model2.Record;
import app.sdk.callback.ResultListener;

/**
 * The order store: each finished order by its number, and sets of order numbers under a name (the ledger the
 * channel keeps while an order is being confirmed). Kept in the application's preferences.
 */
public class PageSyncer {
    private static final PageSyncer instance = new PageSyncer();
    /**
     * Receives orders found by fetchPageAsync, in addition to the callback given to each call.
     */
    private ResultCallback listener;

    public static PageSyncer getInstance() {
        return instance;
    }

    private SharedPreferences prefs(String name) {
        Context context = MainController.getInstance().getAppContext();
        // Every caller checks for this null so it can do nothing before the application context is
        // set.
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** True while the store is closed (no application yet): nothing can be kept. */
    public boolean isVersionValid() {
        return prefs("pay_orders") == null;
    }

    void savePage(PayConfig page) {
        SharedPreferences orders = prefs("pay_orders");
        // Orders without a number are not kept, since the number is the preference key.
        if (orders == null || TextUtils.isEmpty(page.getOrderNo())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("productName", page.getProductName()).put("payType", page.getPayType())
                    .put("payResult", page.getPayResult()).put("payMessage", page.getPayMessage())
                    .put("channelId", page.getChannelId()).put("timeout", page.getTimeout())
                    .put("extraInfo", page.getExtraInfo());
        } catch (JSONException e) {
            return;
        }
        // apply writes in the background; saving the same order number again replaces the earlier
        // entry.
        orders.edit().putString(page.getOrderNo(), json.toString()).apply();
    }

    public PayConfig findPage(String orderNo) {
        SharedPreferences orders = prefs("pay_orders");
        String text = orders == null ? null : orders.getString(orderNo, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PayConfig page = new PayConfig();
            // The order number is not part of the JSON; it is restored from the preference key.
            page.setOrderNo(orderNo);
            page.setProductName(json.optString("productName"));
            page.setPayType(json.optInt("payType"));
            // A missing payResult reads back as -4 rather than 0, so such an entry is never
            // counted as paid. Other missing ints read as 0 and missing strings as empty.
            page.payResult = json.optInt("payResult", -4);
            page.setPayMessage(json.optString("payMessage"));
            page.setChannelId(json.optInt("channelId"));
            page.setTimeout(json.optInt("timeout"));
            page.setExtraInfo(json.optString("extraInfo"));
            return page;
        } catch (JSONException e) {
            // Text that cannot be parsed is treated like an order that does not exist.
            return null;
        }
    }

    public Detail findDetail(String orderNo) {
        return toDetail(findPage(orderNo));
    }

    private static Detail toDetail(PayConfig page) {
        // The flag passed is payResult == 0 and the fourth field is always empty. The pay type
        // becomes text, so pay type 3 becomes "3".
        return page == null ? null : new Detail(page.getPayMessage(), page.getProductName(),
                page.getPayResult() == 0, "", String.valueOf(page.getPayType()));
    }

    private static Record toRecord(PayConfig page) {
        // Needs a non-null page, which every caller checks first. Numbers become strings, so a
        // timeout of 30 becomes "30".
        return new Record(page.getOrderNo(), String.valueOf(page.getPayType()), String.valueOf(page.getChannelId()),
                page.getPayMessage(), String.valueOf(page.getTimeout()), page.getProductName(), page.getExtraInfo());
    }

    /** The paid orders the store holds. */
    public List<Record> fetchItems() {
        List<Record> items = new ArrayList<>();
        SharedPreferences orders = prefs("pay_orders");
        if (orders != null) {
            // Each key is parsed again through findPage, in the map's order, which is not
            // guaranteed. Entries that fail to parse or are not paid are skipped.
            for (String orderNo : orders.getAll().keySet()) {
                PayConfig page = findPage(orderNo);
                if (page != null && page.getPayResult() == 0) {
                    items.add(toRecord(page));
                }
            }
        }
        return items;
    }

    /** Looks the order up off the main thread; a paid one also goes to the store's listener. */
    public void fetchPageAsync(final String orderNo, final ResultListener callback) {
        // One new thread per call, so callback.onResult runs off the main thread. For an unknown
        // order, the callback gets null for both arguments.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayConfig page = findPage(orderNo);
                Detail detail = toDetail(page);
                Record record = page == null ? null : toRecord(page);
                callback.onResult(detail, record);
                // The store's listener is told only when a detail exists and isEnabled holds.
                if (detail != null && detail.isEnabled() && listener != null) {
                    listener.onResult2(detail, record);
                }
            }
        }).start();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    private Set<String> values(String key) {
        SharedPreferences ledger = prefs("pay_ledger");
        // Returns a copy, since the set from getStringSet must not be modified; callers change the
        // copy and write it back through store.
        return ledger == null ? new HashSet<String>() : new HashSet<>(ledger.getStringSet(key, new HashSet<String>()));
    }

    private void store(String key, Set<String> values) {
        SharedPreferences ledger = prefs("pay_ledger");
        if (ledger != null) {
            ledger.edit().putStringSet(key, values).apply();
        }
    }

    public void putValue(String key, String orderNo) {
        Set<String> values = values(key);
        values.add(orderNo);
        store(key, values);
    }

    public boolean hasValue(String key, String orderNo) {
        return values(key).contains(orderNo);
    }

    public void removeValue(String key, String orderNo) {
        // Removing the last number writes an empty set rather than deleting the key, so the key
        // still shows up in getAll.
        Set<String> values = values(key);
        values.remove(orderNo);
        store(key, values);
    }

    /** Removes the order from the set named, or from every set when it is not there. */
    public void removeValueOrFallback(String key, String orderNo) {
        if (hasValue(key, orderNo)) {
            removeValue(key, orderNo);
            return;
        }
        // Removes the number from every set in the ledger. If no set holds it, each set is
        // rewritten unchanged.
        SharedPreferences ledger = prefs("pay_ledger");
        if (ledger != null) {
            for (Map.Entry<String, ?> entry : ledger.getAll().entrySet()) {
                removeValue(entry.getKey(), orderNo);
            }
        }
    }

    public interface ResultCallback {
        void onResult2(Detail detail, Record record);
    }
}
