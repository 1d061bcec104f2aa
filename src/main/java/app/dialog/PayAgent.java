package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bh.pay.PayChannel;
import com.fennovio.channel.FennoVioChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.ads.util.MainThreadUtils;
import app.bootstrap.MainController;
import app.core.feature.model.MessageDispatcher;
import app.model2.Detail;
import app.model2.Record;

/**
 * The payment agent: the channels by pay type (each registers itself once initialised), the order handed to its
 * channel, the channel's result reported back, and the application's lifecycle handed on to the channels.
 */
public class PayAgent {
    private static final PayAgent instance = new PayAgent();

    /** The registered channels by pay type, the first being the default. */
    public final Map<Integer, PayChannel> channels = new LinkedHashMap<>();
    private final QuotaManager payRecord = new QuotaManager();
    private final List<PayChannel> created = new ArrayList<>();
    public PayAgentCallback payResultCallback;
    public PayResultCallback2 tradeIdListener;
    private Runnable exitCallback;
    private Runnable openExitGameCallback;

    public static PayAgent getInstance() {
        return instance;
    }

    /** Creates the channel this program pays through and initialises it; it registers itself when ready. */
    public void init(Context context) {
        if (created.isEmpty()) {
            created.add(new FennoVioChannel());
        }
        for (PayChannel channel : created) {
            channel.init(context);
        }
    }

    public void registerChannel(PayChannel channel) {
        channel.mPayAgentRecord = payRecord;
        channels.put(channel.getPayType(), channel);
    }

    public PayChannel getChannel(int payType) {
        return channels.get(payType);
    }

    public PayChannel getDefaultChannel() {
        return channels.isEmpty() ? null : channels.values().iterator().next();
    }

    /** Hands an order to the channel of its pay type, with the store's product code of its fee item. */
    public void pay(final PayConfig order) {
        final PayChannel channel = getChannel(order.getPayType());
        if (channel == null) {
            order.setPayResult(-1);
            reportPayResult(order);
            return;
        }
        order.loadFrom(channel);
        XmlConfigReader feeInfo = channel.getFeeInfo();
        XmlConfigReader.ConfigItem item = feeInfo == null ? null : feeInfo.findById(order.getChannelId());
        order.productCode = item == null ? null : item.getName();
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                channel.pay(MainController.getInstance().getTopActivity(), order);
            }
        });
    }

    /** A channel's result: to CallbackDispatcher's listeners and the game's pay result callback. */
    public void reportPayResult(PayConfig result) {
        CallbackDispatcher.getInstance().dispatch(new MessageDispatcher(result.getPayResult(), result.getPayMessage()));
        if (payResultCallback != null) {
            payResultCallback.onPayResult(result);
        }
    }

    /** A result the order server confirmed: kept in the order store and reported. */
    public void addRecord(PayConfig result) {
        payRecord.recordPayment(result);
        reportPayResult(result);
    }

    public void notifyPayCancelled(PayConfig result) {
        reportPayResult(result);
    }

    /** A paid order the store found: handed to the game to deliver. */
    public void dispatchResult(Detail detail, Record record) {
        if (payResultCallback != null) {
            payResultCallback.onOrderFound(detail, record);
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
        for (PayChannel channel : channels.values()) {
            channel.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (PayChannel channel : channels.values()) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (PayChannel channel : channels.values()) {
            channel.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (PayChannel channel : channels.values()) {
            channel.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayChannel channel : channels.values()) {
            channel.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PayChannel channel : channels.values()) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    // The channel here offers no certification, more games, appraisal, market or privilege page.
    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
    }

    public void setCCertificationListener(CertificationListener listener) {
    }

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
    }

    public boolean openAppraise() {
        return false;
    }

    public boolean openMarket(String market) {
        return false;
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
    }

    /** The game's own exit. */
    public void setExitCallback(Runnable runnable) {
        exitCallback = runnable;
    }

    /** The channel's exit dialog, which takes the place of the game's exit. */
    public void setOpenExitGameCallback(Runnable runnable) {
        openExitGameCallback = runnable;
    }

    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        Runnable exit = openExitGameCallback != null ? openExitGameCallback : exitCallback;
        if (exit != null) {
            exit.run();
        }
    }

    public void exitGame() {
        if (exitCallback != null) {
            exitCallback.run();
        }
    }

    public interface CertificationListener {
    }

    /** The game's pay results, and the paid orders found for it to deliver. */
    public interface PayAgentCallback {
        void onPayResult(PayConfig result);

        void onOrderFound(Detail detail, Record record);
    }

    public interface PayResultCallback2 {
        void onResult(PayConfig config);

        void onFail();
    }
}
