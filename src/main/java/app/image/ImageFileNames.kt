package app.image

/** The names downloaded images are kept under in the app's files. */
object ImageFileNames {
    /** The decimal hashCode of the image's URL, the naming ImageUtil uses for its image files. */
    fun toFileName(url: String): String = url.hashCode().toString()
}
