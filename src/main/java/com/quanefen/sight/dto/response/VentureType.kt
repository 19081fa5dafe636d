package com.quanefen.sight.dto.response

/**
 * The kind of venture named by RetainerVentureTask.taskTypeName.
 */
enum class VentureType(val string: String) {
    PROCUREMENT("procurement");

    companion object {
        /** Null for a type this app does not know. */
        fun getVentureType(taskTypeName: String): VentureType? = values().firstOrNull { it.string == taskTypeName }
    }
}
