package listutil

typealias ListUtils = util.ListUtils
