package app.util

typealias ListUtils = util.ListUtils

typealias ListUtil = util.ListUtils
