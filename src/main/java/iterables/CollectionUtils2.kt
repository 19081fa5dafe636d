package iterables

typealias CollectionUtils2 = collections.CollectionUtils2
