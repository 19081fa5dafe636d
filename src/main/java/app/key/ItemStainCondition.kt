package app.key

/**
 * アイテムの染色条件
 * @param key キー
 * @param questId クエストID
 */
data class ItemStainCondition(
    val key: Int,
    val questId: Int,
) {
    /**
     * Replaces the generated toString with the labels Key and Quest; equals and hashCode stay
     * generated.
     */
    override fun toString(): String = "ItemStainCondition(Key=$key, Quest=$questId)"
}
