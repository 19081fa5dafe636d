/*
 * Text helpers: newline normalizing, brace placeholder replacement, a null-or-empty check, and
 * appending the selected skin's mode name to a string. The skin name comes from the settings, and
 * its mode comes from a row in the app database. The lookup runs inside a transaction that ends in
 * a finally block, so the transaction is closed even when the query throws.
 */
package com.quanefen.sight.common.util;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.AppSettingDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.ResourceParam;
import net.sqlcipher.database.SQLiteDatabase;
import app.chat.message.AppDatabase;

public final class StringUtil {
    public static String normalizeNewlines(String text) {
        // CRLF is replaced before lone CR so it does not turn into two newlines: a\r\nb\rc becomes
        // a\nb\nc; null and empty input come back unchanged.
        if (!isNullOrEmpty(text)) return text.replaceAll("\\r\\n", "\n").replaceAll("\\r", "\n");
        return text;
    }

    public static String replacePlaceholders(String text, HashMap<String, String> table) {
        // Each key is searched as {key}, and the search restarts from the beginning after every
        // replacement; Hello {name} with name Ann gives Hello Ann, and keys with no match change
        // nothing.
        StringBuilder builder = new StringBuilder(text);
        for (Map.Entry<String, String> entry : table.entrySet()) {
            String placeholder = "{" + entry.getKey() + "}";
            int startIndex = builder.indexOf(placeholder);
            while (startIndex > -1) {
                int endIndex = startIndex + placeholder.length();
                builder.replace(startIndex, endIndex, entry.getValue());
                startIndex = builder.indexOf(placeholder);
            }
        }
        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    /** The User-Agent the Lodestone pages get: the app name with the skin mode suffix. */
    public static String getLodestoneUserAgent(String text) {
        return appendSkinModeSuffix(text);
    }

    public static String appendSkinModeSuffix(String text) {
        String skinName = SettingUtil.getStringOrDefault("app_skin", "Param00");

        ResourceParam skin = null;
        // Without a database the lookup is skipped and the text comes back unchanged.
        AppDatabase appDatabase = AppDatabase.getInstance(SightApplication.instance.getApplicationContext(), "sight.sqlite");
        if (appDatabase != null) {
            // Opens the database and begins a transaction
            SQLiteDatabase transaction = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase,
                    "PRAGMA main.locking_mode = NORMAL");
            try {
                // Scans all stored rows and keeps the first whose param equals the selected skin
                // name.
                AppSettingDao settingDao = new AppSettingDao(4, transaction);
                ArrayList<ResourceParam> skins = (ArrayList<ResourceParam>) settingDao.queryAll();
                for (ResourceParam item : skins) {
                   if (item.param.equals(skinName)) {
                       skin = item;
                       break;
                   }
                }
                // The transaction is marked successful only after the scan; endTransaction in the
                // finally block runs either way.
                transaction.setTransactionSuccessful();
            } finally {
                transaction.endTransaction();
            }
        }

        if (skin != null) {
            String mode = skin.modeName;
            // An empty mode name adds nothing; otherwise text App with mode Dark gives App in Dark
            // Mode.
            if (!mode.isEmpty()) text += " in " + mode + " Mode";
        }

        return text;
    }

    /** normalizeNewlines under the name the recruitment screen calls it by. */
    public static String formatText(String text) {
        return normalizeNewlines(text);
    }

    public static Boolean isNullOrEmpty(String text) {
        if (text == null) return true;
        return text.isEmpty();
    }
}
