/*
 * Names app.chatlog.ProductInfo as Product within the purchase package.
 */
package purchase

typealias Product = app.chatlog.ProductInfo
