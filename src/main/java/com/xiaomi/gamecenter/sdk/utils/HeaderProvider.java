package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** Stamps the session's fields (time, network, fuid, sdk type) on the header before each report. */
class HeaderProvider implements DataSDK.HeaderInitializer {
    @Override
    public void initHeader() {
        ReportData.access$100();
    }
}
