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
)
