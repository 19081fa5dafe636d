package app.key

/**
 * 装備スロット上限
 * @param key キー
 * @param slotMax 装備スロット上限
 */
data class SightEquipSlot(
    val key: Int,
    val slotMax: Int,
) {
    /**
     * Replaces the generated toString with the labels Key and SlotMax; equality stays generated.
     */
    override fun toString(): String = "SightEquipSlot(Key=$key, SlotMax=$slotMax)"
}
