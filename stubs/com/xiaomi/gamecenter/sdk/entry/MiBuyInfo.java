// Stand-in for the channel's game SDK: a purchase request.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Purchase request whose public fields the setters fill.
 */
public class MiBuyInfo {
    public String cpOrderId;
    public String productCode;
    public int count;
    public String cpUserInfo;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpUserInfo(String cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
