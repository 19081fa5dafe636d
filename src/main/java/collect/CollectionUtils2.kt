package collect

typealias CollectionUtils2 = collections.CollectionUtils2
