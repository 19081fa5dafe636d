package collect

typealias ListUtils = util.ListUtils
