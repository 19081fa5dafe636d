/*
 * Prices inventory entries, sorts them through a chain of comparators and formats gil amounts.
 * getMarketPrice prices materia directly and passes every other item's HQ flag, sell price and
 * materia count to calculatePrice. sortItems builds its comparators on each call and looks up the
 * bait, food and meal category ids once. It hands those ids to resolveAmount inside the amount
 * comparator.
 */
package com.quanefen.sight.common.util

import android.content.Context
import app.common.data.SightRepository
import app.dto2.ItemListDto
import java.math.BigDecimal

object ItemPriceUtils {

    // Rounds the price up, adding 10% for HQ items and 10% of the rounded price per materia
    @JvmStatic
    fun calculatePrice(isHq: Int, basePrice: Int, materiaCount: Int): Int {
        // Only an HQ value of exactly 1 counts; any other number is priced as normal quality. The
        // product goes through a string so the BigDecimal parse below keeps it exactly.
        val baseStr = if (isHq == 1) {
            BigDecimal(basePrice).multiply(BigDecimal("1.1")).toString()
        } else {
            basePrice.toString()
        }
        // First rounding: an HQ base of 95 gives 95 × 1.1 = 104.5, which ceils to 105. A normal
        // price passes through unchanged.
        var price = BigDecimal(Math.ceil(BigDecimal(baseStr).toDouble()).toInt())

        if (materiaCount != 0) {
            // The multiplier is built as a double and then parsed, so 2 materia give 1.2 and 105
            // becomes 126.0.
            val increment = (1 + 0.1 * materiaCount).toString()
            price = price.multiply(BigDecimal(increment))
        }

        // The second ceiling rounds the materia-scaled price, giving 126 in the example. With no
        // materia, it returns the already rounded base.
        return Math.ceil(price.toDouble()).toInt()
    }

    // Materia sell for 10% above their sell price; other items go through calculatePrice
    @JvmStatic
    fun getMarketPrice(item: ItemListDto.ItemEntry): Int {
        // The !! makes an entry without info throw rather than get a price.
        val category = item.info!!.categoryId
        val materiaCatId = SightRepository.getCategoryIdByName("ITEM_CATEGORY_MATERIA")

        // A null category skips the materia branch, so the item is priced as a regular one.
        if (category != null && category == materiaCatId) {
            val basePrice = item.info!!.sellPrice
            // The float product is turned into a string before BigDecimal and then ceiled. No HQ
            // or materia markup applies to materia.
            return Math.ceil(BigDecimal((basePrice * 1.1f).toString()).toDouble()).toInt()
        } else {
            // A missing HQ flag counts as normal quality, and a missing materia list counts as
            // zero materia.
            val isHq = item.item.hq ?: 0
            val price = item.info!!.sellPrice
            val materiaSize = item.item.materia?.size ?: 0
            return calculatePrice(isHq, price, materiaSize)
        }
    }

    // Sorts by a chain of keys, each one only breaking ties of the ones before it
    @JvmStatic
    fun sortItems(items: List<ItemListDto.ItemEntry>): List<ItemListDto.ItemEntry> {
        // The sort category is the primary key. Missing info or sortCategory sorts as 0.
        val byFilter: Comparator<ItemListDto.ItemEntry> = ItemKeyComparator<Any?>()
        // These ids are fetched once per sort, not once in every comparison byAmount makes.
        val baitCat = SightRepository.getCategoryIdByName("ITEM_CATEGORY_BAIT")
        val foodCat = SightRepository.getCategoryIdByName("ITEM_CATEGORY_FOOD")
        val mealCat = SightRepository.getCategoryIdByName("ITEM_UICATEGORY_MEAL")

        val sortStage = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o1.info?.itemCategory?.kind?.code ?: 0,
                o2.info?.itemCategory?.kind?.code ?: 0
            )
        }
        val byCategoryOrder = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o1.info?.itemCategory?.priority ?: 0,
                o2.info?.itemCategory?.priority ?: 0
            )
        }

        // The arguments are swapped, so higher equip levels sort first. The same reversal makes
        // byAmount and every comparator after byName descending.
        val byRank = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o2.info?.equipLevel ?: 0,
                o1.info?.equipLevel ?: 0
            )
        }
        val byAmount = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                this.resolveAmount(o2, baitCat, foodCat, mealCat),
                this.resolveAmount(o1, baitCat, foodCat, mealCat)
            )
        }
        val bySequence = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o1.info?.sortId ?: 0,
                o2.info?.sortId ?: 0
            )
        }
        // compareValues puts a null name before any name. In the swapped comparators, nulls end up
        // last instead.
        val byName = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o1.info?.name,
                o2.info?.name
            )
        }
        val bySortIndex = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o2.item.stack,
                o1.item.stack
            )
        }
        val byHq = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o2.item.hq,
                o1.item.hq
            )
        }
        val byMateriaCount = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o2.item.materia?.size,
                o1.item.materia?.size
            )
        }
        val bySlot = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o2.item.durability,
                o1.item.durability
            )
        }
        val byGroup = Comparator<ItemListDto.ItemEntry> { o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry ->
            compareValues(
                o2.item.refine,
                o1.item.refine
            )
        }

        // sortedWith returns a new list and leaves the input as it is. It is stable, so entries
        // equal on every key keep their input order.
        return items.sortedWith(
            byFilter.thenComparing(sortStage)
                .thenComparing(byCategoryOrder)
                .thenComparing(byRank)
                .thenComparing(byAmount)
                .thenComparing(bySequence)
                .thenComparing(byName)
                .thenComparing(bySortIndex)
                .thenComparing(byHq)
                .thenComparing(byMateriaCount)
                .thenComparing(bySlot)
                .thenComparing(byGroup)
        )
    }

    // The item level if the item is equipment, is bait, or is food in the meal category; 1
    // otherwise
    @JvmStatic
    fun resolveAmount(entry: ItemListDto.ItemEntry, baitCat: Int, foodCat: Int, mealCat: Int): Int {
        // An entry with no info gets the neutral amount 1, so it ties with other items that have
        // no level.
        val info = entry.info ?: return 1
        // Equipment takes priority over category. Any branch that returns the level throws if it
        // is null.
        if (info.equipSlotCategory != null) return info.level!!
        if (info.categoryId != null && info.categoryId == baitCat) return info.level!!
        // With no equipment and no bait match, a null UI category throws here.
        if (info.itemCategory!!.key == mealCat) {
            // An item in the meal UI category counts its level only if its category is also food.
            return if (info.categoryId != null && info.categoryId == foodCat) info.level!! else 1
        }
        return 1
    }

    // Formats the amount as a gil price; empty without a context
    @JvmStatic
    fun formatGil(amount: Int, context: Context?): String {
        if (context == null) return ""
        // The formatted number is the single argument of the format_price_gil string resource.
        return ResourceHelper.ResourceLookup.resolveString(context, "format_price_gil", listOf(NumberFormatter.format(amount)))
    }

    class ItemKeyComparator<T> : Comparator<ItemListDto.ItemEntry> {
        override fun compare(o1: ItemListDto.ItemEntry, o2: ItemListDto.ItemEntry): Int {
            return compareValues(
                o1.info?.sortCategory ?: 0,
                o2.info?.sortCategory ?: 0
            )
        }
    }
}
