package app.dto

/**
 * Sections built without an explicit order all get zero and tie.
 */
data class AddressBookSectionDto(
    var sectionID: String = "",
    var sectionType: String = "",
    var sectionName: String = "",
    var dcName: String = "",
    var order: Int = 0
) {
    /** The section's id under the names the list screens use. */
    val id: String get() = sectionID
    val addressBookId: String get() = sectionID

    /** The section's ListType.type. */
    val type: String get() = sectionType
}
