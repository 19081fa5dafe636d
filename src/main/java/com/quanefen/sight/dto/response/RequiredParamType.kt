package com.quanefen.sight.dto.response

/**
 * The kind of requirement named by RequiredConditionParameter.type.
 */
enum class RequiredParamType(val string: String) {
    AVG_ITEM_LEVEL("avgItemLevel"),
    ACQUISITION("acquisition");

    companion object {
        /** Null for a type this app does not know. */
        fun getParamType(type: String): RequiredParamType? = values().firstOrNull { it.string == type }
    }
}
