/*
 * Lets code in package imaging use app.image.ImageLoader directly.
 */
package imaging

typealias ImageLoader = app.image.ImageLoader
