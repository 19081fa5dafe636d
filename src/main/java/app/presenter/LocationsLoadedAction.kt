/*
 * Names LoginLocationHandler as LocationsLoadedAction, under which callers take it.
 */
package app.presenter

typealias LocationsLoadedAction = LoginLocationHandler
