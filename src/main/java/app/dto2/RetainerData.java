package app.dto2;

import java.io.Serializable;

/**
 * Retainer data as stored in t_retainer.
 */
public final class RetainerData {
    /**
     * One retainer. The sales totals are null when they are not known (a venture list does not
     * carry them).
     */
    public static final class RetainerProfile implements Serializable {
        public final Long createUnixTime;
        public final Integer status;
        public final String retainerId;
        public final String retainerName;
        public final Boolean isRename;
        public final Long soldPrice;
        public final Long totalExhibitionPrice;

        public boolean isRenamed() {
            return Boolean.TRUE.equals(isRename);
        }

        public RetainerProfile(Long createUnixTime, Integer status, String retainerId, String retainerName, Boolean isRename, Long soldPrice, Long totalExhibitionPrice) {
            this.createUnixTime = createUnixTime;
            this.status = status;
            this.retainerId = retainerId;
            this.retainerName = retainerName;
            this.isRename = isRename;
            this.soldPrice = soldPrice;
            this.totalExhibitionPrice = totalExhibitionPrice;
        }

        public final String getName() {
            return retainerName;
        }
    }
}
