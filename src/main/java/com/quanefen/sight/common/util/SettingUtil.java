/*
 * Static helpers over one private SharedPreferences store: typed getters and setters, objects and
 * lists saved as Gson JSON, and RSA decryption of a stored string with an Android Keystore key.
 * The JSON readers catch parse failures and return an empty list or null instead of throwing.
 * Several getters write a default back on first use (vibration, startup screen, base time, setting
 * index, timestamps), so a read can change stored state. initAppLanguage stores a language code
 * from the device locale once, and getAppLocale turns the stored code into a Locale through
 * parseLocale. The startup screen list and the login history are both keyed by the character id of
 * an AppSettings entry.
 */
package com.quanefen.sight.common.util;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Pair;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse;
import com.quanefen.sight.dto.response.SatisfactionNpcs;
import com.google.gson.reflect.TypeToken;

import app.dto2.AppSettings;
import com.google.gson.Gson;
import lodestone.UserConfig;
import app.common.data.SightRepository;
import app.model.ScheduleAlarm;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;


public final class SettingUtil {
    /**
     * Reads a boolean and returns z when the key is absent; getBooleanSetting and getBoolean below
     * are plain aliases of it.
     */
    public static boolean getBoolean2(String str, boolean z) {
        return getPreferences().getBoolean(str, z);
    }

    public static boolean getBooleanSetting(String str, boolean z) {
        return getBoolean2(str, z);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getBoolean2(str, z);
    }

    /**
     * The default comes first and the key second, the reverse of the other getters; saveInt uses
     * the same value-then-key order.
     */
    public static int getInt2(int i, String str) {
        return getPreferences().getInt(str, i);
    }

    /**
     * A missing key reads as 0, which getUpdateTimestamp treats as an old time and replaces.
     */
    public static long getLong2(String str) {
        return getPreferences().getLong(str, 0);
    }

    /**
     * Each call gets the store through the application instance, so that instance must be set
     * before any method here runs; mode 0 is private mode.
     */
    public static SharedPreferences getPreferences() {
        return SightApplication.instance.getApplicationContext().getSharedPreferences("xiv_companion", 0);
    }

    /**
     * A missing key reads as an empty string, which the JSON and language readers treat as not
     * set.
     */
    public static String getString2(String str) {
        return getPreferences().getString(str, "");
    }

    public static String getString(String str) {
        return getString2(str);
    }

    public static String getString(String str, String str2) {
        return getStringOrDefault(str, str2);
    }

    public static String getStringOrDefault(String str, String str2) {
        return getPreferences().getString(str, str2);
    }

    public static String loadString(String key, String defaultValue) {
        return getStringOrDefault(key, defaultValue);
    }

    /**
     * Every writer commits with apply(), which updates the in-memory values at once and writes to
     * disk in the background, so a read right after a save sees the new value.
     */
    public static void saveBoolean(String str, boolean z) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(str, z);
        editor.apply();
    }

    public static void saveInt(int i, String str) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(str, i);
        editor.apply();
    }

    public static void saveLong(long j, String str) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(str, j);
        editor.apply();
    }

    /**
     * Stores the object as a JSON string, so a reader must parse it with a matching type:
     * addLoginCharacter saves a List of AppSettings, and getLoginCharacterHistory reads that type
     * back.
     */
    public static void saveObject(Object obj, String str) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(str, new Gson().toJson(obj));
        edit.apply();
    }

    public static void saveString(String str, String str2) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(str, str2);
        editor.apply();
    }

    /**
     * Reads the Base64 text under key str, decodes it and decrypts it with RSA and PKCS#1 padding,
     * using the private key stored in the Android Keystore under a fixed alias. Any exception,
     * such as a missing key, an absent value or bad ciphertext, leaves the result as the empty
     * string. The decrypted bytes become text through the platform default charset.
     */
    public static String decryptString(String str) {
        String ret = "";
        try {
            String encodedData = getPreferences().getString(str, ret);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            PrivateKey privateKey = (PrivateKey)keyStore.getKey("XIV-Companion", null);

            Cipher nsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            nsaCipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] encryptedPassword = Base64.decode(encodedData, Base64.DEFAULT);
            byte[] decryptedPassword = nsaCipher.doFinal(encryptedPassword);
            ret = new String(decryptedPassword);
        } catch (Exception ignored) { }
        return ret;
    }

    /**
     * An unset or unparsable value gives a new empty list, which callers such as addLoginCharacter
     * can extend.
     */
    public static List<AppSettings> getLoginCharacterHistory() {
        String preferences_login_character_history = getString2("login_character_history");

        if (!preferences_login_character_history.isEmpty()) {
            try {
                return (List<AppSettings>)new Gson().fromJson(preferences_login_character_history, new TypeToken<List<AppSettings>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Follows the same pattern as the login history reader, for the satisfaction NPC list.
     */
    public static List<SatisfactionNpcs> getLoginSatisfactionNpcs() {
        String login_character_satisfaction_npcs = getString2("login_character_satisfaction_npcs");

        if (!login_character_satisfaction_npcs.isEmpty()) {
            try {
                return (List<SatisfactionNpcs>)new Gson().fromJson(login_character_satisfaction_npcs, new TypeToken<List<SatisfactionNpcs>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Each pair holds a character id and a screen number; getStartupScreen and
     * replaceStartupScreen read and rewrite this list.
     */
    public static List<Pair<String, Integer>> getStartupScreenList() {
        String startup_screen = getString2("startup_screen");

        if (!startup_screen.isEmpty()) {
            try {
                return (List<Pair<String, Integer>>)new Gson().fromJson(startup_screen, new TypeToken<List<Pair<String, Integer>>>() {
                }.getType());
            } catch (Exception e) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    public static void removePreference(String str) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.remove(str);
        editor.apply();
    }

    /**
     * The new entry and every stored entry must have a non-null character and character id,
     * because the ids are compared with equals. No length limit is applied. Example: history [B,
     * A] plus a new A gives [A, B].
     */
    public static void addLoginCharacter(AppSettings appSetting) {
        List<AppSettings> preferences_login_character_history = getLoginCharacterHistory();

        AppSettings target;
        List<AppSettings> list = new ArrayList<>();
        list.add(appSetting);
        Iterator<AppSettings> it = preferences_login_character_history.iterator();

        // The new character goes first; older entries for the same character are dropped
        while (it.hasNext()) {
            target = it.next();
            if (!target.character.characterId.equals(appSetting.character.characterId)) list.add(target);
        }
        saveObject(list, "login_character_history");
    }

    /**
     * Returns null when nothing is stored, when the JSON fails to parse, or when the parsed object
     * has no character, so any non-null result has a character that callers can dereference.
     */
    public static AppSettings getAppCharacter() {
        AppSettings target = null;
        String preferences_app_character = getString2("app_character");

        if (!preferences_app_character.isEmpty()) {
            try {
                target = (AppSettings)new Gson().fromJson(preferences_app_character, AppSettings.class);
                if (target == null) return null;
                if (target.character == null) return null;
            } catch (Exception e) {
                return null;
            }
        }
        return target;
    }

    /**
     * Returns the screen saved for the current app character, or 1. With no app character, 1 is
     * returned and nothing is saved. When the character has no entry, the app character is read
     * again and an entry with 1 is appended and saved, so later calls find it.
     */
    public static Integer getStartupScreen() {
        Integer th = 1;

        AppSettings appCharacter = getAppCharacter();

        if (appCharacter == null) return th;

        Iterator<Pair<String, Integer>> startupScreenList = getStartupScreenList().iterator();
        while (true) {
            boolean hasNext = startupScreenList.hasNext();
            if (hasNext) {
                Pair next = startupScreenList.next();

                // The first pair with a matching id wins; replaceStartupScreen keeps at most one
                // pair per id.
                boolean equals = ((String) next.first).equals(appCharacter.character.characterId);
                if (equals) {
                    return (Integer) next.second;
                }
            } else {
                AppSettings appCharacter2 = getAppCharacter();

                if (appCharacter2 == null) return th;

                List<Pair<String, Integer>> replaceStartupScreenList = replaceStartupScreen(appCharacter2.character.characterId, th);
                saveObject(replaceStartupScreenList, "startup_screen");
                return th;
            }
        }
    }

    /**
     * Builds a new list from the saved one without any pair for id str, then appends (str, num) at
     * the end; a null num only removes the id. Nothing is saved here. Example: saved [(A,2),(B,3)]
     * with str A and num 5 gives [(B,3),(A,5)].
     */
    public static ArrayList replaceStartupScreen(String str, Integer num) {
        List<Pair<String, Integer>> startupScreenList = getStartupScreenList();
        ArrayList arrayList = new ArrayList();
        Iterator it = startupScreenList.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            if (!((String) pair.first).equals(str)) {
                arrayList.add(pair);
            }
        }
        if (num != null) {
            arrayList.add(new Pair(str, num));
        }
        return arrayList;
    }

    /**
     * Maps the stored language code (empty if unset) through parseLocale, with the application's
     * default locale as the fallback.
     */
    public static Locale getAppLocale() {
        Locale defaultLocale = SightApplication.instance.defaultLocale;
        String string = getString2("app_language");
        return parseLocale(string, defaultLocale);
    }

    /**
     * An unset language reads as ja; unlike getEorzeaBaseTime, this default is not saved.
     */
    public static String getAppLanguage() {
        String str = "ja";
        String string = getString2("app_language");

        if (!string.isEmpty()) {
            return string;
        }
        return str;
    }

    /**
     * The first read of an unset value stores st, so later reads find it.
     */
    public static String getEorzeaBaseTime() {
        String str = "st";
        String stringOrDefault = getString2("eorzea_base_time");

        if (!stringOrDefault.isEmpty()) {
            return stringOrDefault;
        }
        saveString("eorzea_base_time", str);
        return str;
    }

    public static long getCharacterImageUpdatedTime() {
        return getUpdateTimestamp("character_image_updated_time");
    }

    /** getLodestoneVersion under the name the item announce reads it by. */
    public static UserConfig getCurrentSetting() {
        return getLodestoneVersion();
    }

    /** getCurrentSetting under the name the market result handler uses. */
    public static UserConfig getSettings() {
        return getLodestoneVersion();
    }

    /**
     * Parses the stored JSON into a UserConfig; an unset or unparsable value gives null, so
     * callers must check for it.
     */
    public static UserConfig getLodestoneVersion() {
        String preferences_lodestone_version = getString2("lodestone_version");

        if (!preferences_lodestone_version.isEmpty()) {
            try {
                return (UserConfig) new Gson().fromJson(preferences_lodestone_version, UserConfig.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Follows the same pattern: null when the value is unset or unparsable.
     */
    public static FirestoreEnvGlobalResponse getFirestoreEnvGlobal() {
        String firestoreEnvGlobalPrefKey = getString2("preference_firestore_env_global");

        if (!firestoreEnvGlobalPrefKey.isEmpty()) {
            try {
                return (FirestoreEnvGlobalResponse) new Gson().fromJson(firestoreEnvGlobalPrefKey, FirestoreEnvGlobalResponse.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads a list of integers saved as JSON; an unset or unparsable value gives an empty list.
     */
    public static List<Integer> getCategorySectionClose() {
        String string = getString2("category_section_close");

        List<Integer> list = new ArrayList<>();

        if (string.isEmpty()) return list;

        try {
            return (List<Integer>)new Gson().fromJson(string, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (Exception e) {
            return list;
        }
    }

    /**
     * The first switch turns str into index 0 to 3 for de, en, fr and ja; the hash only picks a
     * case and equals confirms it, so any other string, including the empty one, keeps index -1. A
     * null str throws NullPointerException at getClass. The second switch maps the index to a
     * Locale.
     */
    public static Locale parseLocale(String str, Locale locale) {
        Locale result = locale;
        int index = -1;

        str.getClass();
        switch (str.hashCode()) {
            case 3201:
                boolean equals = str.equals("de");
                if (equals) {
                    index = 0;
                }
                break;
            case 3241:
                boolean equals2 = str.equals("en");
                if (equals2) {
                    index = 1;
                }
                break;
            case 3276:
                boolean equals3 = str.equals("fr");
                if (equals3) {
                    index = 2;
                }
                break;
            case 3383:
                boolean equals4 = str.equals("ja");
                if (equals4) {
                    index = 3;
                }
                break;
            default:
                break;
        }
        // Example for the default branch: an empty str with fallback de_DE returns de_DE, and with
        // fallback ko_KR returns ja_JP.
        switch (index) {
            case 0:
                result = Locale.GERMANY;
                break;
            case 1:
                // English keeps the fallback only when it is already US or UK English and
                // otherwise gives US: with en_GB the result is en_GB, with de_DE it is en_US.
                result = locale.toString().equals(Locale.US.toString())
                        || locale.toString().equals(Locale.UK.toString())
                        ? locale
                        : Locale.US;
                break;
            case 2:
                result = Locale.FRANCE;
                break;
            case 3:
                result = Locale.JAPAN;
                break;
            default:
                // Unknown language: keep a supported locale, otherwise fall back to Japanese
                result = locale.toString().equals(Locale.JAPAN.toString())
                    || locale.toString().equals(Locale.US.toString())
                    || locale.toString().equals(Locale.UK.toString())
                    || locale.toString().equals(Locale.GERMANY.toString())
                    || locale.toString().equals(Locale.FRANCE.toString())
                    ? locale
                    : Locale.JAPAN;
                break;
        }
        return result;
    }

    /**
     * Returns a time in seconds that changes only when the current time enters a new interval:
     * 3600 seconds for the two image and icon keys, 1 second for any other key. Example with 3600:
     * a stored 7200 and a current 7250 both truncate to 7200, so 7200 is returned; at 10900 the
     * interval starts at 10800, which is saved and returned. An unset key reads as 0, so its first
     * call saves the current value.
     */
    public static long getUpdateTimestamp(String str) {
        long b = 1;
        boolean equals = str.equals("character_image_updated_time");
        if (equals) {
            b = 3600;
        } else {
            boolean equals2 = str.equals("notification_icon_updated_time");
            if (equals2) {
                b = 3600;
            }
        }
        // Timestamps in seconds, truncated to the interval (one hour for image and icon keys)
        long currentTimeMillis = (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) / ((long) b)) * ((long) b);
        long longPreference = (getLong2(str) / ((long) b)) * ((long) b);
        // Within the same interval the stored value is returned as saved, not the truncated one.
        if (currentTimeMillis == longPreference) {
            return getLong2(str);
        }
        saveLong(currentTimeMillis, str);
        return currentTimeMillis;
    }

    /**
     * -1 marks the setting as unset. The first call stores and returns 1 when z is true and 2
     * otherwise; after that the stored value is returned and z is ignored.
     */
    public static int getVibratorSetting(boolean z) {
        int setting_vibrator = getInt2(-1, "setting_vibrator");

        if (setting_vibrator != -1) {
            return setting_vibrator;
        }

        if (z == true) {
            setting_vibrator = 1;
            saveInt(1, "setting_vibrator");
        } else {
            setting_vibrator = 2;
            saveInt(2, "setting_vibrator");
        }

        return setting_vibrator;
    }

    /**
     * A stored value of 0 or more is returned directly. Otherwise the key of the first selected
     * alarm in the repository's stages is saved under key and returned. With no stages or no
     * selected alarm, the negative stored value (-1 when unset) is returned and nothing is saved.
     */
    public static int getSettingIndex(String key) {
        int orDefault = getInt2(-1, key);

        if (orDefault >= 0) {
            return orDefault;
        }

        SightRepository instance = SightRepository.INSTANCE;
        Iterator it = instance.getStages() != null ? instance.getStages().iterator() : null;

        ScheduleAlarm target = null;
        if (it != null) {
            while (it.hasNext()) {
                Object next = it.next();
                boolean isEnable = ((ScheduleAlarm)next).selected;
                if (isEnable) {
                    target = (ScheduleAlarm)next;
                    break;
                }
            }
        }
        if (target == null) return orDefault;
        orDefault = target.key;
        saveInt(orDefault, key);
        return orDefault;
    }

    /**
     * Runs only while soundKey holds no string. Old values -1 and 1 both become select_se_mog_02,
     * 0 becomes select_se_none, and the old setting is then set to -1.
     */
    public static void initSoundSetting(String soundKey) {
        String stringOrDefault = getStringOrDefault(soundKey, "");

        if (!stringOrDefault.isEmpty()) {
            return;
        }

        // Migrates the old "setting_sound" value to a sound name and resets it
        int setting_sound = getInt2(-1, "setting_sound");
        switch (setting_sound) {
            case -1:
                saveString(soundKey, "select_se_mog_02");
                saveInt(-1, "setting_sound");
                return;
            case 0:
                saveString(soundKey, "select_se_none");
                saveInt(-1, "setting_sound");
                return;
            case 1:
                saveString(soundKey, "select_se_mog_02");
                saveInt(-1, "setting_sound");
                return;
            // Any other old value only resets the old setting and leaves soundKey empty; the next
            // call then sees -1 and stores select_se_mog_02.
            default:
                saveInt(-1, "setting_sound");
                return;
        }
    }

    /**
     * Runs only when no language is stored. The default locale's full string is matched, so ja_JP,
     * en_US, de_DE and fr_FR give ja, en, de and fr, while any other locale, such as en_GB, or a
     * null one gives ja.
     */
    public static void initAppLanguage() {
        boolean isEmpty = getString2("app_language").isEmpty();
        if (isEmpty) {
            Locale defaultLocale = SightApplication.instance.defaultLocale;

            String msgJa = "ja";
            String msgEn = "en";
            if (defaultLocale != null) {
                if (defaultLocale.toString().equals(Locale.JAPAN.toString())) {
                    saveString("app_language", msgJa);
                } else if (defaultLocale.toString().equals(Locale.US.toString())) {
                    saveString("app_language", msgEn);
                } else if (defaultLocale.toString().equals(Locale.GERMANY.toString())) {
                    saveString("app_language", "de");
                } else if (defaultLocale.toString().equals(Locale.FRANCE.toString())) {
                    saveString("app_language", "fr");
                } else {
                    saveString("app_language", msgJa);
                }
            } else {
                saveString("app_language", msgJa);
            }
        }
    }

    /** The version that portrait URLs carry, so a new portrait is not served from a cache. */
    public static long getIconVersion() {
        // Reading this can save a new timestamp once the hour has changed.
        return getCharacterImageUpdatedTime();
    }

    public static void putBoolean(String str, boolean z) {
        saveBoolean(str, z);
    }

    /** The value that makes the character portrait URL change when the portrait was updated. */
    public static long getImageVariant() {
        // Gives the same value as getIconVersion, since both read the same hourly timestamp.
        return getCharacterImageUpdatedTime();
    }
}
