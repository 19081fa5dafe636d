package app.market;

/**
 * One row of t_market_listing_retainer_selection: a retainer's listing town, expiry, count and
 * push setting.
 */
public final class ListingSelection {
    public final String retainerId;
    public final int registeredTown;
    public final long expiryDate;
    public final int listingCount;
    public final boolean pushStatus;

    public ListingSelection(String retainerId, int registeredTown, long expiryDate, int listingCount, boolean pushStatus) {
        this.retainerId = retainerId;
        this.registeredTown = registeredTown;
        this.expiryDate = expiryDate;
        this.listingCount = listingCount;
        this.pushStatus = pushStatus;
    }
}
