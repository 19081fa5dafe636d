/*
 * Sizes small, medium and large carousel items to fill a container and gives the result a cost.
 * findBestArrangement builds one candidate for each combination of counts and keeps the cheapest.
 * The constructor does all the work. It clamps and stretches the small size, then solves for a
 * large size that fills the container, with medium kept halfway between small and large. It then
 * moves large toward its target at medium's expense and sets the cost. The cost is Float.MAX_VALUE
 * when the sizes do not grow from small to large.
 */
package app.carousel;

public final class CarouselArrangement {
    /**
     * Priority times the distance of largeSize from targetLargeSize, or Float.MAX_VALUE when the
     * size order is invalid; lower is better.
     */
    public final float cost;
    public final int priority;
    public int smallCount;
    public int mediumCount;
    public final int largeCount;
    public float smallSize;
    public float mediumSize;
    public float largeSize;

    public CarouselArrangement(int priority, float standardSize, float minSmallSize, float maxSmallSize, int smallItems, float targetMediumSize, int mediumItems, float targetLargeSize, int largeItems, float containerSize) {
        this.priority = priority;
        // Clamp the requested small size into [minSmallSize, maxSmallSize]
        if (standardSize < minSmallSize) {
            this.smallSize = minSmallSize;
        } else if (standardSize > maxSmallSize) {
            this.smallSize = maxSmallSize;
        } else {
            this.smallSize = standardSize;
        }
        this.smallCount = smallItems;
        this.mediumSize = targetMediumSize;
        this.mediumCount = mediumItems;
        this.largeSize = targetLargeSize;
        this.largeCount = largeItems;
        float totalWidth = this.smallSize * smallItems + (this.mediumSize * mediumItems + this.largeSize * largeItems);
        float remainingWidth = containerSize - totalWidth;
        // Spreads spare width over the small items, capped so smallSize does not pass
        // maxSmallSize; e.g. 20 spare over one item at 50 with max 60 gives 60. When the items
        // overflow, this shrinks them toward minSmallSize the same way.
        if (smallItems > 0 && remainingWidth > 0.0F) {
            this.smallSize = Math.min(remainingWidth / smallItems, maxSmallSize - this.smallSize) + this.smallSize;
        } else if (smallItems > 0 && remainingWidth < 0.0F) {
            this.smallSize = Math.max(remainingWidth / smallItems, minSmallSize - this.smallSize) + this.smallSize;
        }
        // With no small items smallSize is 0, so medium becomes half of large below.
        this.smallSize = smallItems <= 0 ? 0.0F : this.smallSize;
        // Medium is (S+L)/2, so the container equals S*(small+medium/2) + L*(medium/2+large),
        // which is solved here for L. E.g. container 300, one item of each kind, S 50: L = 225/1.5
        // = 150, and medium is 100.
        float extraSpace = containerSize - (smallItems + mediumItems / 2.0F) * this.smallSize;
        this.largeSize = extraSpace / (mediumItems / 2.0F + largeItems);
        this.mediumSize = (this.smallSize + this.largeSize) / 2.0F;
        // Move part of the difference to the target large size between medium and large items
        if (mediumItems > 0 && this.largeSize != targetLargeSize) {
            // The shift is capped at 10% of the total medium width, and what one group gains the
            // other loses, so the summed width stays the same.
            float largeSizeTotalChange = (targetLargeSize - this.largeSize) * largeItems;
            float largeSizeChangeProportion = 0.1F;
            float largeSizeChangeCap = largeSizeChangeProportion * this.mediumSize * mediumItems;
            float largeSizeChange = Math.min(Math.abs(largeSizeTotalChange), largeSizeChangeCap);
            if (largeSizeTotalChange > 0.0F) {
                this.mediumSize -= largeSizeChange / mediumItems;
                this.largeSize = largeSizeChange / largeItems + this.largeSize;
            } else {
                this.mediumSize = largeSizeChange / mediumItems + this.mediumSize;
                this.largeSize -= largeSizeChange / largeItems;
            }
        }
        // Each present item group must be larger than the smaller groups that are present
        boolean isValid;
        if (largeItems > 0 && smallItems > 0 && mediumItems > 0) {
            isValid = this.largeSize > this.mediumSize && this.mediumSize > this.smallSize;
        } else if (largeItems > 0 && smallItems > 0) {
            isValid = this.largeSize > this.smallSize;
        } else {
            isValid = true;
        }
        if (!isValid) {
            this.cost = Float.MAX_VALUE;
        } else {
            this.cost = this.priority * Math.abs(targetLargeSize - this.largeSize);
        }
    }

    /**
     * Tries the counts with large outermost and small innermost. Priority rises by one for each
     * candidate, so later candidates pay more for the same deviation. On a tie the earlier
     * candidate is kept, a zero cost returns at once, and an empty range returns null.
     */
    public static CarouselArrangement findBestArrangement(float containerSize, float standardSize, float minSmallSize, float maxSmallSize, int[] smallItemRange, float targetMediumSize, int[] mediumItemRange, float targetLargeSize, int[] largeItemRange) {
        CarouselArrangement best = null;
        int priority = 1;
        for (int largeItemCount : largeItemRange) {
            for (int mediumItemCount : mediumItemRange) {
                for (int smallItemCount : smallItemRange) {
                    CarouselArrangement arrangement = new CarouselArrangement(priority, standardSize, minSmallSize, maxSmallSize, smallItemCount, targetMediumSize, mediumItemCount, targetLargeSize, largeItemCount, containerSize);
                    float cost = arrangement.cost;
                    if (best == null || cost < best.cost) {
                        if (cost == 0.0F) {
                            return arrangement;
                        }
                        best = arrangement;
                    }
                    priority++;
                }
            }
        }
        return best;
    }

    @Override
    public final String toString() {
        return "Arrangement [priority=" + priority + ", smallCount=" + smallCount + ", smallSize=" + smallSize + ", mediumCount=" + mediumCount + ", mediumSize=" + mediumSize + ", largeCount=" + largeCount + ", largeSize=" + largeSize + ", cost=" + cost + "]";
    }
}
