/*
 * Single-method callback interface that hands a ConfigStore to its implementer.
 */
package app.callback;

public interface FormatCallback {
    public void onResult(ConfigStore config);
}
