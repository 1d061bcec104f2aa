/*
 * Passes the game's pay requests to the PayAgent singleton. Orders come as typed arguments or as a
 * flat JSON object, and both become a PayConfig. submit() stamps it with a fresh trade id, reports
 * it to the trade-id listener and then hands it to PayAgent.pay. The register methods set PayAgent
 * fields directly, so a later registration replaces an earlier one.
 */
package com.payment;

import com.bh.pay.PayChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.dialog.PayAgent;
import app.dialog.PayConfig;

/** The game's orders into the pay agent: each gets a trade id, told to the trade-id listener, then is paid. */
public final class PayBridge {
    private PayBridge() {
    }

    public static int readDefaultPayType() {
        PayChannel channel = PayAgent.getInstance().getDefaultChannel();
        return channel == null ? 0 : channel.getPayType();
    }

    /** The default channel's pay type when it names a market app, else 0. */
    public static int readMarketType() {
        PayChannel channel = PayAgent.getInstance().getDefaultChannel();
        // The channel's market package must not be null here; an empty one means no market app and
        // gives 0.
        return channel == null || channel.getMarketPackage().isEmpty() ? 0 : channel.getPayType();
    }

    public static int readPayOperator() {
        PayChannel channel = PayAgent.getInstance().getDefaultChannel();
        // -1 marks a missing default channel, where the type readers give 0.
        return channel == null ? -1 : channel.getPayAttribute();
    }

    /** An order as PayManager passes it: fee item, quantity, pay type, the order's extra info and the payer id. */
    public static void startOrder(int feeId, int quantity, int payType, String extraInfo, String payerId) {
        PayConfig order = new PayConfig();
        order.setChannelId(feeId);
        // The quantity is carried in the order's timeout field.
        order.setTimeout(quantity);
        order.setPayType(payType);
        order.setExtraInfo(extraInfo);
        order.setPayerId(payerId);
        submit(order);
    }

    public static void submitOrderJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString turns non-string values into text, so {"count":6} stores "6" and a
                // nested object stores its JSON text.
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // Malformed JSON never reaches PayAgent; only the trade-id listener's onFail hears of
            // it.
            PayAgent.PayResultCallback2 listener = PayAgent.getInstance().tradeIdListener;
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        submit(new PayConfig(map));
    }

    private static void submit(PayConfig order) {
        // A random UUID with its dashes removed, 32 hex characters, serves as both the order
        // number and the pay message.
        String tradeId = UUID.randomUUID().toString().replace("-", "");
        order.setOrderNo(tradeId);
        order.setPayMessage(tradeId);
        PayAgent.PayResultCallback2 listener = PayAgent.getInstance().tradeIdListener;
        if (listener != null) {
            // The listener gets the order before pay() runs, so it can record the trade id first.
            listener.onResult(order);
        }
        PayAgent.getInstance().pay(order);
    }

    public static void registerPayResultCallback(PayAgent.PayAgentCallback callback) {
        PayAgent.getInstance().payResultCallback = callback;
    }

    public static void registerTradeIdListener(PayAgent.PayResultCallback2 listener) {
        PayAgent.getInstance().tradeIdListener = listener;
    }
}
