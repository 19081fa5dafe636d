/*
 * Lets package menu refer to app.menu.SearchTaskListMenu as VentureTaskMenu.
 */
package menu

typealias VentureTaskMenu = app.menu.SearchTaskListMenu
