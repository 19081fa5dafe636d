package chatlog

/** A character that CharacterListView adds or removes; no caller reads a member of it. */
class CharacterEntry
