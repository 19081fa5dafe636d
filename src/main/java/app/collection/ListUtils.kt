package app.collection

typealias ListUtils = util.ListUtils
