package app.dto2

/** The fellowship detail under the name ClickDispatcher kind 7 reads its leader from. */
typealias CommunityDto = Fellowship
