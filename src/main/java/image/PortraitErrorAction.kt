/*
 * Lets package image refer to animation.PortraitLoadAction as PortraitErrorAction.
 */
package image

typealias PortraitErrorAction = animation.PortraitLoadAction
