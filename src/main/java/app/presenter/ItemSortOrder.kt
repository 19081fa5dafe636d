package app.presenter

import app.dto2.ItemListDto

/** Recycle box order: the most recently placed item first. */
object ItemSortOrder : (Any?, Any?) -> Number {
    override fun invoke(a: Any?, b: Any?): Number {
        val first = (a as ItemListDto.ItemEntry).item.character.dateLastModified ?: 0L
        val second = (b as ItemListDto.ItemEntry).item.character.dateLastModified ?: 0L
        return second.compareTo(first)
    }
}
