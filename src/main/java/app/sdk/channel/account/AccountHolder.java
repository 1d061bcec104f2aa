/*
 * A process-wide holder for the latest AdRequest, with a single eager instance.
 */
package app.sdk.channel.account;

/** Holds the channel account of the last login. */
public class AccountHolder {
    private static final AccountHolder instance = new AccountHolder();
    /**
     * Volatile, so a set on one thread is seen by readers on others; null until first set.
     */
    private volatile AdRequest adRequest;

    public static AccountHolder getInstance() {
        return instance;
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }
}
