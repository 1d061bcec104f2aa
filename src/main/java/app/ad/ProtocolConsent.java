package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The protocol dialog's answer: kept in the app's preferences, and handed to the callback the game sets.
 */
public class ProtocolConsent {
    public static ProtocolConsent instance;

    public final SharedPreferences preferences;
    /** Told when the dialog closes without or with the user's agreement. */
    public Callback callback;

    public ProtocolConsent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("protocol_dialog", Context.MODE_PRIVATE);
    }

    public static synchronized ProtocolConsent getInstance(Context context) {
        if (instance == null) {
            instance = new ProtocolConsent(context);
        }
        return instance;
    }

    /** The dialog was answered (closed). */
    public void save() {
        preferences.edit().putBoolean("shown", true).apply();
    }

    /** The user agreed. */
    public void saveAgreement() {
        preferences.edit().putBoolean("shown", true).putBoolean("agreed", true).apply();
    }

    public interface Callback {
        void onClose();

        void onAgree();
    }
}
