package app.dto2;

import java.io.Serializable;

/**
 * A character the user signed in with, as kept in the "app_character" and
 * "login_character_history" preferences.
 */
public final class AppSettings implements Serializable {
    public final int loginRoleId;
    public final int startupScreen;
    public final AccountInfo character;

    public AppSettings(int loginRoleId, int startupScreen, AccountInfo character) {
        this.loginRoleId = loginRoleId;
        this.startupScreen = startupScreen;
        this.character = character;
    }

    /**
     * The character: id, name, world and face (portrait) id.
     */
    public static final class AccountInfo implements Serializable {
        public final String id;
        public final String name;
        public final String world;
        public final String faceId;

        public AccountInfo(String id, String name, String world, String faceId) {
            this.id = id;
            this.name = name;
            this.world = world;
            this.faceId = faceId;
        }
    }
}
