package app.cdkey.ads.manager;

/** Status values of an ad-bearing message. */
public class AdConfig {
    public static final int STATUS_DEFAULT = 0;
}
