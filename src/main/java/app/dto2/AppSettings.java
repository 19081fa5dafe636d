package app.dto2;

import java.io.Serializable;

/**
 * A sign-in with one character, as the server returns it and as kept in the "app_character" and
 * "login_character_history" preferences: the account's role, the environment URLs and the
 * character.
 */
public final class AppSettings implements Serializable {
    public Integer accountRole;
    public final EnvUrls envUrls;
    public final AccountInfo character;

    public AppSettings(Integer accountRole, EnvUrls envUrls, AccountInfo character) {
        this.accountRole = accountRole;
        this.envUrls = envUrls;
        this.character = character;
    }

    /** The character as the widget settings screens read it; code, index and npcId are the accountRole (0 when unknown). */
    public Account getAccount() {
        return new Account(character, accountRole == null ? 0 : accountRole);
    }

    public static final class Account {
        public final String id;
        public final String cid;
        public final String name;
        public final String world;
        public final int code;
        public final int index;
        public final int npcId;

        Account(AccountInfo info, int role) {
            id = info.characterId;
            cid = info.characterId;
            name = info.name;
            world = info.worldName;
            code = role;
            index = role;
            npcId = role;
        }
    }

    /**
     * The character: id, name, world, data centre and free company, portrait (face) id, the
     * session key of this sign-in (the character's id, which the app keys the character's data
     * by), and the profile note and address shown in the address book.
     */
    /** The id of the signed-in character. */
    public String getCid() {
        return character.characterId;
    }

    public static final class AccountInfo implements Serializable {
        public final String characterId;
        public final String name;
        public final String worldName;
        public final String dcName;
        public final String freeCompany;
        public final String faceId;
        public final String sessionKey;
        public final String note;
        public final String address;

        public AccountInfo(String characterId, String name, String worldName, String dcName, String freeCompany, String faceId, String sessionKey, String note, String address) {
            this.characterId = characterId;
            this.name = name;
            this.worldName = worldName;
            this.dcName = dcName;
            this.freeCompany = freeCompany;
            this.faceId = faceId;
            this.sessionKey = sessionKey;
            this.note = note;
            this.address = address;
        }
    }

    /**
     * The environment URLs of the sign-in; the app keeps them with the character.
     */
    /** The hosts that text templates name as {domains.appWeb}, {domains.lodestone}, {domains.cdn1}, {domains.cdn2}. */
    public static final class EnvUrls implements Serializable {
        public String appWeb;
        public String lodestone;
        public String cdn1;
        public String cdn2;
    }
}
