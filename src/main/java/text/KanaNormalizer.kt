package text

/** Folds katakana to hiragana, so a search matches a reading whichever kana it was typed in. */
object KanaNormalizer {
    @JvmStatic
    fun normalize(text: String): String {
        val builder = StringBuilder(text.length)
        for (c in text) {
            // ァ (U+30A1) to ヶ (U+30F6) sit 0x60 above their hiragana.
            builder.append(if (c in '\u30A1'..'\u30F6') c - 0x60 else c)
        }
        return builder.toString()
    }
}
