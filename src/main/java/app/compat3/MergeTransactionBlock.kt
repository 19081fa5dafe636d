package app.compat3

/** The merge screen's name for the database work picked by kind (8 drops the stored items). */
typealias MergeTransactionBlock = DatabaseMigration
