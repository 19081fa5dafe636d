/*
 * Lets code in package image use app.image.ImageLoader directly.
 */
package image

typealias ImageLoader = app.image.ImageLoader
