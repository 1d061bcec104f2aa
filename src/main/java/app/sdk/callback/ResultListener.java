package app.sdk.callback;

import app.model2.Detail;
import app.model2.Record;

/**
 * Callback that delivers a Detail and a Record together in one call.
 */
public interface ResultListener {
    void onResult(Detail detail, Record record);
}
