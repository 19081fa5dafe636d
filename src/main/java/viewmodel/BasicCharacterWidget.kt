/*
 * Makes the generic CharacterWidgetBase usable here as BasicCharacterWidget, keeping its type
 * parameter T.
 */
package viewmodel

typealias BasicCharacterWidget<T> = app.blocklist.CharacterWidgetBase<T>
