/*
 * Mutable data holder of ten String fields, each defaulting to empty.
 */
package app.dto

/**
 * Defaults on every parameter give the JVM a no-argument constructor.
 */
data class FcDetailDto(
    var fcid: String = "",
    var rid: String = "",
    var myCID: String = "",
    var name: String = "",
    var chatRoomOperateStatus: String = "",
    var masterCID: String = "",
    var lodestonePath: String = "",
    var crestBasePath: String = "",
    var crestFramePath: String = "",
    var crestSymbolPath: String = "",
)
