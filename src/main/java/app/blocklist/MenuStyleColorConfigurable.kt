package app.blocklist

import android.graphics.Color
import androidx.databinding.ObservableField

/**
 * A view model that holds the home style's colours: title is the text colour and subtitle the
 * menu button colour, both as colour strings ("white", "#RRGGBB").
 */
interface MenuStyleColorConfigurable {
    val title: ObservableField<String>
    val subtitle: ObservableField<String>

    /** Text colour as a colour int, or null while unset or unparsable. */
    val mainColor: Int? get() = parse(title.get())

    /** Menu button colour as a colour int, or null while unset or unparsable. */
    val subColor: Int? get() = parse(subtitle.get())

    val titleColor: Int? get() = mainColor

    val backgroundColor: Int? get() = subColor

    private fun parse(color: String?): Int? =
        if (color.isNullOrEmpty()) null else runCatching { Color.parseColor(color) }.getOrNull()
}
