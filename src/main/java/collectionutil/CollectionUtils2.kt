package collectionutil

typealias CollectionUtils2 = collections.CollectionUtils2
