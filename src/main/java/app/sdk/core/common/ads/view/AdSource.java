/*
 * A single-method interface; AdSdkHolder's static instance field holds one of these.
 */
package app.sdk.core.common.ads.view;

public interface AdSource {
    void show();
}
