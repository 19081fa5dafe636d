package app.dto2;

import app.key.ItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The sale history of an item on the market and when the server last updated it.
 */
public final class MarketHistoryRecordSet implements Serializable {
    public final List<MarketHistoryRecord> history;
    public final Long updatedAt;
    /** The item's icons and database id, sent with its history as with its listings. */
    public String icon;
    public String iconHq;
    public String eorzeadbItemId;

    public MarketHistoryRecordSet(List<MarketHistoryRecord> history, Long updatedAt) {
        this.history = history;
        this.updatedAt = updatedAt;
    }

    /**
     * One sale, as also kept in t_transaction_history: the item, count, HQ flag, icon, unit
     * price, buyer and time of sale.
     */
    public static final class MarketHistoryRecord implements Serializable {
        public final Integer catalogId;
        public final Integer stack;
        public final Integer hq;
        public final String icon;
        public final Integer sellPrice;
        public final String buyCharacterName;
        public final Long buyRealDate;

        public MarketHistoryRecord(Integer catalogId, Integer stack, Integer hq, String icon, Integer sellPrice, String buyCharacterName, Long buyRealDate) {
            this.catalogId = catalogId;
            this.stack = stack;
            this.hq = hq;
            this.icon = icon;
            this.sellPrice = sellPrice;
            this.buyCharacterName = buyCharacterName;
            this.buyRealDate = buyRealDate;
        }
    }

    /**
     * A retainer's sale with the Item row of what was sold.
     */
    public static final class SalesRecord implements Serializable {
        public final ItemInfo itemInfo;
        public final MarketHistoryRecord history;

        public SalesRecord(ItemInfo itemInfo, MarketHistoryRecord history) {
            this.itemInfo = itemInfo;
            this.history = history;
        }
    }
}
