package app.banner

/** A warning banner of the master data, under the package the market search screen imports. */
typealias Banner = app.model.Banner
