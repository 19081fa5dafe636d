package com.quanefen.sight.model

/**
 * One group a character belongs to, as a row of CharacterAddressGroupAdapter: its type (1 friend,
 * 2 free company, 3 linkshell, 5 cross-world linkshell), the group's name and, for a cross-world
 * linkshell, its data centre.
 */
class CharacterAddressBookGroupModel(val type: Int = 1, val name: String = "", val dcName: String = "")
