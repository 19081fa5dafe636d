package collection

typealias ListUtils = util.ListUtils
