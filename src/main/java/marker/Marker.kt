package marker

/** A marker that CharacterListView sets; no caller reads a member of it. */
class Marker
