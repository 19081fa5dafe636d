package utils

typealias ListUtils = util.ListUtils
