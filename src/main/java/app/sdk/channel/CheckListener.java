/*
 * A one-method callback whose onCheck takes no arguments and returns nothing.
 */
package app.sdk.channel;

public interface CheckListener {
    void onCheck();
}
