package app.sdk.callback;

import app.model2.Record;
import app.crypto.sdk.model.AdSource;

public interface ResultListener {
    void onResult(AdSource adSource, Record record);
}
