package repo;

import app.db.repo.AppServiceLocator;
import app.dto2.AccountInfo;

/**
 * The signed-in character's account state as stored in app.db.
 */
public final class AccountStore {
    private AccountStore() {
    }

    /** The stored account state, or null before the first fetch. */
    public static AccountInfo getAccountInfo() {
        return AppServiceLocator.loadAccountInfo();
    }

    public static boolean saveAccountInfo(AccountInfo info) {
        return AppServiceLocator.updateAccountInfo(info);
    }
}
