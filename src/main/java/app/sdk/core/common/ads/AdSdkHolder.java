package app.sdk.core.common.ads;

import app.sdk.core.common.ads.view.AdSource;

/** The approval dialog a channel may offer; none here. */
public class AdSdkHolder {
    public static AdSource instance;
}
