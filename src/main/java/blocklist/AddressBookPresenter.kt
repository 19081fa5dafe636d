package blocklist

/** The block list screen's name for the address book view model. */
typealias AddressBookPresenter = app.blocklist.AddressBookViewModelBase
