/*
 * Exposes app.blocklist.CharacterWidgetBase under this package's name and keeps its type
 * parameter.
 */
package blocklist

typealias WidgetBase<T> = app.blocklist.CharacterWidgetBase<T>
