package setting

/** The character icon the icon picker offers first; null offers the signed-in character. */
typealias IconSettingMode = chatlog.ChatCharacter
