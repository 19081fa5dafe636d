package app.collections

typealias CollectionUtils2 = collections.CollectionUtils2
