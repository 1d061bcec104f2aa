// Stand-in for the channel's game SDK: the pay-limit notice's answer.
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface Listener {
        void onCancel();

        void onConfirm();
    }
}
