package app.chatlog;

/**
 * A store purchase kept in t_purchase until the server has credited it.
 */
public final class StoredPurchase {
    public String productId;
    public String transactionId;
    public boolean finished;
    public String purchaseToken;

    // The callers' names: the row's key (transactionId), the token and the finished flag.
    public String getId() {
        return transactionId;
    }

    public String getPurchaseId() {
        return transactionId;
    }

    public String getToken() {
        return purchaseToken;
    }

    public boolean isFinished() {
        return finished;
    }
}
