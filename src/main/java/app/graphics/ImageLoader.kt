/*
 * Gives the app.image loader a name within the graphics package.
 */
package app.graphics

typealias ImageLoader = app.image.ImageLoader
