package blocklist

/**
 * What a presenter hands its view about the block list. Nothing fills it yet: no presenter of
 * the views that take it sends one.
 */
class BlocklistItem {
    class Entry
}
