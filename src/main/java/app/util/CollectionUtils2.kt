package app.util

typealias CollectionUtils2 = collections.CollectionUtils2
