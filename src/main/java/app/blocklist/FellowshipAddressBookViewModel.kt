package app.blocklist

/** The address book behind the fellowship screens, where member ids are looked up as characters. */
class FellowshipAddressBookViewModel : AddressBookViewModelBase()
