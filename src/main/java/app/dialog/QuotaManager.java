package app.dialog;

/** Records each payment a channel finishes in the order store. */
public class QuotaManager {
    public void recordPayment(PayConfig result) {
        PageSyncer.getInstance().savePage(result);
    }
}
