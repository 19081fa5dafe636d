package app.chatlog;

/**
 * A store purchase kept in t_purchase until the server has credited it.
 */
public final class Purchase2 {
    public String productId;
    public String transactionId;
    public boolean finished;
    public String purchaseToken;
}
