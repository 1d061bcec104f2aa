// Stand-in for the ad network SDK's server endpoint: the address it was made with.
package com.xiaomi.ad.mediation.sdk;

public class Endpoint {
    public final String url;

    public Endpoint(String url) {
        this.url = url;
    }
}
