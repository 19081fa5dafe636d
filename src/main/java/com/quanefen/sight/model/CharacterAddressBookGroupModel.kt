package com.quanefen.sight.model

/**
 * A group a character belongs to, as its address book page lists them: [type] 1 friend, 2 free
 * company, 3 linkshell, 5 cross-world linkshell (with its data centre, [dcName]).
 */
data class CharacterAddressBookGroupModel(
    val type: Int = 1,
    val name: String = "",
    val dcName: String = "",
)
