/*
 * A mutable account record filled through setters, one field at a time.
 */
package app.sdk.channel.account;

/** The channel account that logged in. */
public class AdRequest {
    private String uid;
    private String nikename;
    private String sessionId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Leaves out sessionId, so printing the account doesn't show it; a field that was never set
     * prints as null.
     */
    @Override
    public String toString() {
        return "uid=" + uid + ", nikename=" + nikename;
    }
}
