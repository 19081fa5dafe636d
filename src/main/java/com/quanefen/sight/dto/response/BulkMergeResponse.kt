/*
 * Describes a bulk merge as a source and a destination storage, each with a character id, storage
 * name and item list, and turns items into shared cache records. ItemResponse.toCacheItem builds
 * an ItemListDto.ItemRecord from its own fields, mapping materia through
 * MateriaResponse.toBaseMateria and the stain through stainList. The caller passes the character
 * id and storage, since an item holds no link to its enclosing storage.
 */
package com.quanefen.sight.dto.response

import app.dto2.ItemListDto

class BulkMergeResponse(
    var from: BulkMergeFromToResponse,
    var to: BulkMergeFromToResponse,
) {

    data class BulkMergeFromToResponse(
        var cid: String,
        var isRetainer: Boolean,
        var storage: String,
        var itemList: List<ItemResponse>,
    )

    data class ItemResponse(
        val itemId: String,
        val stack: Int,
        val catalogId: Int,
        val signatureName: String,
        val isCrafted: Boolean,
        val hq: Int,
        val masterpiece: Int,
        val durability: Int,
        val refine: Int,
        val materia: List<MateriaResponse>,
        val stain: Any?,
        val pattern: Int,
        val eorzeadbItemId: String,
        val icon: String,
    ) {

        val baseMateriaList: List<ItemListDto.MateriaRef> get() = materia.map { it.toBaseMateria() }.toList()

        // The stain arrives either as a single id or as a list of ids
        val stainList get() = when (val stain = stain) {
            is Int -> listOf(stain)
            is List<*> -> {
                // A list is passed through with its elements unchecked, while any other stain
                // value, null included, gives null rather than an empty list.
                @Suppress("UNCHECKED_CAST")
                stain as List<Int>
            }
            else -> null
        }

        /**
         * The last three entry fields are always 0, 0L and "0", and materia is mapped the same way
         * baseMateriaList does.
         */
        fun toCacheItem(cid: String, storage: String): ItemListDto.ItemRecord {
            return ItemListDto.ItemRecord(
                ItemListDto.CharacterStatusEntry(
                    itemId,
                    stack,
                    catalogId,
                    signatureName,
                    isCrafted,
                    hq,
                    masterpiece,
                    durability,
                    refine,
                    materia.map { it.toBaseMateria() },
                    stainList,
                    pattern,
                    masterpiece,
                    eorzeadbItemId,
                    icon,
                    0,
                    0L,
                    "0",
                ),
                characterId = cid,
                storageType = storage,
            )
        }
    }

    data class MateriaResponse(
        var key: Int,
        var grade: String
    ) {

        /**
         * Arguments are passed by name, so the parameter order of MateriaRef does not matter here.
         */
        fun toBaseMateria(): ItemListDto.MateriaRef {
            return ItemListDto.MateriaRef(
                grade = grade,
                key = key
            )
        }
    }

}
