/*
 * Builds external link and image URLs from templates looked up by key in SightRepository, filling
 * them with localized string resources or caller values through ResourceHelper. The support, news
 * and service-plan templates are fetched once and cached in fields of the shared instance.
 * matchesUrlPattern checks a URL against the stored patterns for one link key. It loads the link
 * table from the SQLCipher database into repository.tips on first use and reuses it after that.
 */
package app.ui;

import android.content.Context;

import androidx.activity.UtilityHelpers;

import com.quanefen.sight.SightApplication;
import com.quanefen.sight.common.util.ResourceHelper;
import com.quanefen.sight.common.util.SettingUtil;
import com.quanefen.sight.db.dao.app.AppSettingDao;
import com.quanefen.sight.view.BaseDrawerActivity;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import app.chat.message.AppDatabase;
import app.common.data.SightRepository;
import app.link.LinkEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

public final class LinkHelper {

    /**
     * Single shared instance; the lazily filled template fields belong to it.
     */
    public static final LinkHelper instance = new LinkHelper();

    public String lodestoneUrl;
    public String characterFaceTemplate;
    public String fcIconTemplate;
    public String appStoreUrl;
    public String characterSightUrl;
    public String servicePlanUrl;
    public String sqexSiteUrl;
    public String privacyUrl;
    public String guideUrl;
    public String supportUrl;
    public String urlPattern;
    public String newsUrl;
    public String sqexUrl;

    /** The companion top link, looked up once by the start screen. */
    public static String companionTopUrl;

    public final String getSupportUrl(Context context) {
        // The template is fetched only on the first call, so a later change in the repository is
        // not seen by this instance. The three resources fill it in the order listed.
        if (supportUrl == null) {
            supportUrl = SightRepository.INSTANCE.getZoneName("LINK_XIV_SUPPORT");
        }
        return ResourceHelper.resolveText(context, supportUrl, Arrays.asList(context.getString(R.string.LANG_sqex),
                context.getString(R.string.LANG_support_id),
                context.getString(R.string.LANG_support_lang)));
    }

    public final String getNewsUrl(Context context) {
        if (newsUrl == null) {
            newsUrl = SightRepository.INSTANCE.getZoneName("LINK_LDST_NEWS");
        }
        return ResourceHelper.resolveText(context,
                newsUrl, Collections.singletonList(context.getString(R.string.LANG_lodestone)));
    }

    public final String getServicePlanUrl(BaseDrawerActivity activity) {
        if (servicePlanUrl == null) {
            servicePlanUrl = SightRepository.INSTANCE.getZoneName("GUIDE_APP_SERVICE_PLAN");
        }

        return ResourceHelper.ResourceLookup.resolveString(activity, servicePlanUrl, Collections.singletonList(activity.getString(R.string.LANG_lodestone)));
    }

    // Placeholders in "{...}" inside a stored pattern match any text.
    public static boolean matchesUrlPattern(String url, String targetLink) {
        SightRepository repository = SightRepository.INSTANCE;
        List<LinkEntry> matchingEntries = new ArrayList<>();
        // A null key leaves the match list empty, so the method returns false.
        if (targetLink != null) {
            if (repository.tips == null) {
                AppDatabase db_instance = AppDatabase.getInstance(
                        SightApplication.instance.getApplicationContext(),
                        "sight.sqlite");
                List link_list;
                // If no database is available the method returns false and caches nothing, so the
                // next call tries loading again.
                if (db_instance == null) {
                    return false;
                } else {
                    SQLiteDatabase database = UtilityHelpers.beginSqlTransaction(db_instance, db_instance.passphrase,
                            "PRAGMA main.locking_mode = NORMAL");
                    try {
                        link_list = new AppSettingDao(5, database).queryAll();
                        // Marking the transaction successful before endTransaction in the finally
                        // block makes it commit, and an exception from the query skips this step
                        // so the transaction is rolled back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
                // Cached on the repository so later calls skip the database.
                repository.tips = link_list;
            }

            for (LinkEntry linkEntry : repository.tips) {
                if (linkEntry.key.equals(targetLink)) {
                    matchingEntries.add(linkEntry);
                }
            }
        }
        for (LinkEntry linkEntry : matchingEntries) {
            String pattern = linkEntry.pattern;
            while (pattern.contains("{")) {
                int startIndex = pattern.indexOf("{");
                int endIndex = pattern.indexOf("}", startIndex);
                if (startIndex == -1 || endIndex == -1) {
                    break;
                }
                String prefix = pattern.substring(0, startIndex);
                // When "}" is the last character, the suffix is empty.
                String suffix = endIndex < pattern.length() - 1 ? pattern.substring(endIndex + 1) : "";
                pattern = UtilityHelpers.concatStrings(prefix, ".*", suffix);
            }
            if (Pattern.compile(pattern.concat(".*")).matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }


    public static String getFcIconImageUrl(Context context, String key) {
        SightRepository repository = SightRepository.INSTANCE;
        String fromKey = repository.getNameByKey("IMG_FC_ICON");
        // An empty result from getNameByKey falls back to the getZoneName lookup for the same key.
        if (fromKey.isEmpty()) {
            fromKey = repository.getZoneName("IMG_FC_ICON");
        }
        return ResourceHelper.ResourceLookup.resolveString(context, fromKey, Collections.singletonList(key));
    }

    public static String getCharacterFaceImageUrl(Context context, String characterId) {
        SightRepository repository = SightRepository.INSTANCE;
        String fromKey = repository.getNameByKey("IMG_CHARACTER_FACE");
        if (fromKey.isEmpty()) {
            fromKey = repository.getZoneName("IMG_CHARACTER_FACE");
        }
        String cachedTime = String.valueOf(SettingUtil.getCharacterImageUpdatedTime());
        // The template is filled with the character id first and the stored image update time
        // second.
        return ResourceHelper.ResourceLookup.resolveString(context, fromKey, Arrays.asList(characterId, cachedTime));
    }

    /** A free company image (crest layer) by its path: {@link #getFcIconImageUrl}. */
    public static String getImageUrl(Context context, String path) {
        return getFcIconImageUrl(context, path);
    }
}
