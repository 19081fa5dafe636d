package app.chatlog;

import app.dto2.RetainerData;
import app.key.ListingDetail;

import java.io.Serializable;

/**
 * A retainer with its market listing selection: the town it sells in (null when none is set),
 * tax rate, listing count, listing expiry and push setting. index is the retainer's number
 * (from 1) in the character's list.
 */
public final class RetainerInfo implements Serializable {
    public final RetainerData.RetainerProfile retainer;
    public final ListingDetail town;
    public final Integer taxRate;
    public Integer listingCount;
    public final Long expiryDate;
    public final int index;
    public final Boolean pushStatus;

    public RetainerInfo(RetainerData.RetainerProfile retainer, ListingDetail town, Integer taxRate, Integer listingCount, Long expiryDate, int index, Boolean pushStatus) {
        this.retainer = retainer;
        this.town = town;
        this.taxRate = taxRate;
        this.listingCount = listingCount;
        this.expiryDate = expiryDate;
        this.index = index;
        this.pushStatus = pushStatus;
    }

    /** The retainer number, as the icon names use it (storage_retainer1...). */
    public int getId() {
        return index;
    }

    public RetainerData.RetainerProfile getCharacter() {
        return retainer;
    }

    /** Chosen for sales notifications. */
    public boolean isSelected() {
        return Boolean.TRUE.equals(pushStatus);
    }
}
