package app.dto2

import com.google.gson.annotations.SerializedName

/** The server's answer about the game data archive: its version and the URL it is served under. */
data class ResourceInfo(
    @SerializedName("version") val version: String = "",
    @SerializedName("url") val url: String = ""
)
