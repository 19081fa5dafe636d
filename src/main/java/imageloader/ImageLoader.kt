/*
 * Lets code in package imageloader use app.image.ImageLoader directly.
 */
package imageloader

typealias ImageLoader = app.image.ImageLoader
