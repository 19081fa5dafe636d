/*
 * Turns a JSON stats object into ItemData holding two bonus lists. The Bns array of {t, v} pairs
 * becomes the base list, and each base entry is then copied into a second list. Every SpBns pair
 * is added onto the first copy of the same type, or appended if there is none. ItemData receives
 * the base list first and the combined list second.
 */
package app.dto2;

import app.key.ItemInfo;
import app.key.TypeValue;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemStatsDeserializer implements JsonDeserializer<app.key.ItemInfo.ItemData> {
    @Override
    public final ItemInfo.ItemData deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject root = element.getAsJsonObject();
        ArrayList<TypeValue> incr = new ArrayList<>();
        // A missing Bns key leaves the base list empty; a value that is present must be an array
        // or the cast fails.
        JsonArray bnsArray = (JsonArray) root.get("Bns");
        if (bnsArray != null) {
            Iterator<JsonElement> it = bnsArray.iterator();

            while (it.hasNext()) {
                final JsonElement entry = it.next();
                JsonObject entryObj = entry.getAsJsonObject();
                // Each pair needs both t and v; a missing key makes get return null and this call
                // throw.
                final int t = entryObj.get("t").getAsInt();
                final int intValue = entryObj.get("v").getAsInt();
                incr.add(new TypeValue(t, intValue));
            }
        }


        ArrayList<TypeValue> overlapping = new ArrayList<>();
        Iterator<TypeValue> baseIterator = incr.iterator();


        while (baseIterator.hasNext()) {
            TypeValue base = baseIterator.next();
            // New objects are needed because matched values are changed in place below; sharing
            // them would alter the base list too.
            overlapping.add(new TypeValue(base.type, base.value));
        }

        // Special bonuses are added onto the bonus of the same type, or appended when none exists.
        JsonArray spMods = (JsonArray) root.get("SpBns");
        if (spMods != null) {
            Iterator<JsonElement> modIterator = spMods.iterator();

            while (modIterator.hasNext()) {
                final JsonElement modEntry = modIterator.next();
                JsonObject modObj = modEntry.getAsJsonObject();
                final int modType = modObj.get("t").getAsInt();
                int modValue = modObj.get("v").getAsInt();
                TypeValue match = null;
                Iterator itBase = overlapping != null ? overlapping.iterator() : null;

                if (itBase != null) {
                    while (itBase.hasNext()) {
                        TypeValue candidate = (TypeValue) itBase.next();
                        if (candidate.type == modType) {
                            match = candidate;
                            break;
                        }
                    }
                }
                if (match == null) {
                    overlapping.add(new TypeValue(modType, modValue));
                } else {
                    // Example: Bns [(3,10)] and SpBns [(3,5),(7,2),(7,1)] give base [(3,10)] and
                    // combined [(3,15),(7,3)], since appended entries are searched by later pairs
                    // too.
                    match.value += modValue;
                }
            }
        }

        return new app.key.ItemInfo.ItemData(incr, overlapping);
    }
}
