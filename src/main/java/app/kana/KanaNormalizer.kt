/*
 * Exposes the text package's kana normalizer under the app.kana package.
 */
package app.kana

typealias KanaNormalizer = text.KanaNormalizer
