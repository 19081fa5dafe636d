package app.dto2

/**
 * A retainer's items as the server sends them, by storage; the currency is a single entry. The
 * retainer's sales come with them (kept in t_transaction_history for its sales history).
 */
class RetainerInfo(
    val bag: List<ItemListDto.CharacterStatusEntry>,
    val equipment: List<ItemListDto.CharacterStatusEntry>?,
    val currency: ItemListDto.CharacterStatusEntry,
    val crystal: List<ItemListDto.CharacterStatusEntry>?,
    val listing: List<ItemListDto.CharacterStatusEntry>?,
    val history: List<MarketHistoryRecordSet.MarketHistoryRecord>?
)
