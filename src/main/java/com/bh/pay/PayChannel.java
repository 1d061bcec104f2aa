package com.bh.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.model2.Detail;
import app.model2.Record;
import app.dialog.PayConfig;
import app.dialog.PageSyncer;
import app.dialog.PayAgent;
import app.dialog.QuotaManager;
import app.dialog.DeviceUtils;
import app.dialog.XmlConfigReader;
import app.sdk.callback.ResultListener;
import app.ads.util.MainThreadUtils;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.ui.ToastUtils;
import app.bootstrap.MainController;

public abstract class PayChannel {
    private PayFinishListener onBasePayFinish;

    public abstract int getPayAttribute();

    private volatile PageSyncer.ResultCallback mLaunchConsumeListener = new PageSyncer.ResultCallback() {

        @Override
        public void onResult2(Detail detail, Record record) {
            PayAgent.getInstance().dispatchResult(detail, record);
        }
    };

    private void processPaySuccess(final String orderNo, int status) {
        if (PageSyncer.getInstance().isVersionValid()) {
            return;
        }

        // 按事件码记录订单
        switch (status) {
            case 10:
            case 11:
                PageSyncer.getInstance().putValue(HexDecryptUtils.decrypt(new byte[]{}, 242), orderNo);
                break;
            case 104:
            case 106:
            case 107:
                PageSyncer.getInstance().putValue(Base64DecryptUtils.decrypt(new byte[]{}, 104), orderNo);
                break;
        }

        if (PageSyncer.getInstance().hasValue(HexDecryptUtils.decrypt(new byte[]{}, 60), orderNo)) {
            PageSyncer.getInstance().removeValue(HexDecryptUtils.decrypt(new byte[]{}, 245), orderNo);
            return;
        }

        if (!DeviceUtils.isEmulator()) {
            return;
        }

        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                PageSyncer.getInstance().fetchPageAsync(orderNo, new ResultListener() {
                    @Override
                    public void onResult(Detail detail, Record record) {
                        if (detail != null && detail.isEnabled()) {
                            PageSyncer.getInstance().removeValue(HexDecryptUtils.decrypt(new byte[]{}, 74), orderNo);
                            PageSyncer.getInstance().removeValueOrFallback(detail.getUrl(), orderNo);
                        }
                    }
                });
            }
        }, 2000);

    }

    public XmlConfigReader mFeeInfo = null;
    public boolean mIsInited = false;
    private boolean mInitFinished = false;

    public QuotaManager mPayAgentRecord = null;

    /**
     * 初始化sdk
     *
     * @param context 上下文
     */
    public abstract boolean init(Context context);

    /**
     * 初始化完成
     */
    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        PayAgent.getInstance().registerChannel(this);
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    /**
     * 获取资费文件名
     *
     * @return 资费文件
     */
    public abstract String getFeeInfoFileName();

    /**
     * 加载计费
     */
    public boolean initFeeInfo(Context context) {

        return initFeeInfo(context, getFeeInfoFileName());
    }

    /**
     * 加载指定资费文件
     */
    public boolean initFeeInfo(Context context, String feeInfoFileName) {
        if (context == null) {
            return false;
        }

        PageSyncer.getInstance().setListener(mLaunchConsumeListener);

        mFeeInfo = new XmlConfigReader();
        mFeeInfo.loadXml(context, feeInfoFileName);
        mFeeInfo.parse();
        return true;
    }

    /**
     * 获取计费
     *
     * @return 计费
     */
    public XmlConfigReader getFeeInfo() {
        return mFeeInfo;
    }

    /**
     * 获取计费xml字符串
     *
     * @return 计费xml字符串
     */
    public String getFeeInfoString() {
        return mFeeInfo.getXmlContent();
    }

    public boolean haveFeeItem(int feeItemId) {
        return (mFeeInfo.findAllById(feeItemId)) != null;
    }


    public boolean haveFeeItem(int feeItemId, int payType) {
        if (mFeeInfo == null) {
            return false;
        }

        if (mFeeInfo.findByIdAndType(feeItemId, payType) != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getMarketPackage() {
        return "";
    }

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * 获取支付渠道类型
     */
    public abstract int getPayType();

    /**
     * 执行支付
     */
    public abstract void pay(Activity activity, PayConfig payRequest);

    /**
     * 是否支持登录
     *
     * @return true or false
     */
    public boolean isSupportLogin() {
        return false;
    }

    /**
     * 汇报用户基本信息
     */
    public void reportUserGameInfo(String uid, String userName, int userLevel, String gameArea,
                                   String gameServer, String gameRole, int gameRoleLevel,
                                   int bindCoin, String time) {

    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
    }

    public void onPayFinish(PayConfig result) {
        if (mPayAgentRecord != null) {
            mPayAgentRecord.recordPayment(result);
        }
        String orderId = result.getOrderNo();
        int eventCode = result.getPayType();

        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 104) + eventCode);

        if (result.getPayResult() == 0) {
            processPaySuccess(orderId, eventCode);
        }

        PayAgent.getInstance().reportPayResult(result);

        if (onBasePayFinish != null) {
            onBasePayFinish.onPayFinish(result);
        }
    }

    /**
     * Used to show some message string
     */
    public void showText(final String message) {

        MainThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.show(MainController.getInstance2().getContext(), message);
            }
        });

    }

    public void setOnBasePayFinish(PayFinishListener listener) {
        onBasePayFinish = listener;
    }

    /**
     * 支付完成回调
     */
    public interface PayFinishListener {
        void onPayFinish(PayConfig result);
    }

}
