// Part of the Cloud Firestore stand-in (firebase-firestore, not served): turns objects and maps into
// stored field values and back (with Gson), and orders values as Firestore does.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class CustomClassMapper {
    private final Gson gson;

    CustomClassMapper(FirebaseFirestore firestore) {
        gson = new GsonBuilder()
                .registerTypeAdapter(Timestamp.class, new TimestampAdapter())
                .registerTypeAdapter(DocumentReference.class, new ReferenceAdapter(firestore))
                .create();
    }

    <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        return gson.fromJson(toJson(data), valueType);
    }

    /** The document data of a map or an object. */
    Map<String, Object> toData(Object data) {
        Object value = toValue(data);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a suitable object");
        }
        return asMap(value);
    }

    /** A field value as stored: Long, Double, String, Boolean, Timestamp, DocumentReference, List, Map or null. */
    Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Timestamp || value instanceof DocumentReference) {
            return value;
        }
        // Short and Byte become Long here, while Firestore's mapper throws on any number type
        // other than int, long, float and double.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Non-string keys are turned into strings here; Firestore's mapper throws on them.
                map.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
            }
            return map;
        }
        // Object arrays are taken as lists here; Firestore's mapper throws on arrays.
        if (value instanceof Collection || value instanceof Object[]) {
            Collection<?> items = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
            List<Object> list = new ArrayList<>();
            for (Object item : items) {
                list.add(toValue(item));
            }
            return list;
        }
        // Gson reads every non-transient field, private ones too, and ignores getters and
        // Firestore's annotations; Firestore maps public getters and fields.
        return fromJson(gson.toJsonTree(value));
    }

    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof Timestamp) {
            return TimestampAdapter.json((Timestamp) value);
        }
        if (value instanceof DocumentReference) {
            return new JsonPrimitive(((DocumentReference) value).getPath());
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) {
                array.add(toJson(item));
            }
            return array;
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    // A JSON object holding just seconds and nanoseconds is a Timestamp written by an object's field.
    private static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                BigDecimal number = primitive.getAsBigDecimal();
                try {
                    // A whole double comes back as a Long: Gson writes 1.0 and longValueExact
                    // gives 1, while Firestore keeps a Double.
                    return number.longValueExact();
                } catch (ArithmeticException e) {
                    return number.doubleValue();
                }
            }
            return primitive.getAsString();
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(fromJson(item));
            }
            return list;
        }
        JsonObject object = element.getAsJsonObject();
        // A map field that holds only these two keys also comes back as a Timestamp, where
        // Firestore keeps it a map.
        if (object.size() == 2 && object.has("seconds") && object.has("nanoseconds")) {
            return new Timestamp(object.get("seconds").getAsLong(), object.get("nanoseconds").getAsInt());
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), fromJson(entry.getValue()));
        }
        return map;
    }

    /** A copy whose map fields may be changed without touching the stored document. */
    static Map<String, Object> copy(Map<String, Object> data) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            copy.put(entry.getKey(), value instanceof Map ? copy(asMap(value)) : value);
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    // Firestore's order of types: null, booleans, numbers, timestamps, strings, references, arrays, maps.
    static int compareValues(Object first, Object second) {
        int byType = Integer.compare(typeOrder(first), typeOrder(second));
        if (byType != 0 || first == null) {
            return byType;
        }
        if (first instanceof Boolean) {
            return Boolean.compare((Boolean) first, (Boolean) second);
        }
        if (first instanceof Number) {
            // NaN sorts after all numbers here but first in Firestore; longs are compared as
            // doubles, so 9007199254740993 equals 9007199254740992, unlike in Firestore.
            return Double.compare(((Number) first).doubleValue(), ((Number) second).doubleValue());
        }
        if (first instanceof Timestamp) {
            return ((Timestamp) first).compareTo((Timestamp) second);
        }
        if (first instanceof String) {
            return ((String) first).compareTo((String) second);
        }
        if (first instanceof DocumentReference) {
            return ((DocumentReference) first).getPath().compareTo(((DocumentReference) second).getPath());
        }
        if (first instanceof List) {
            return compareIterables((List<?>) first, (List<?>) second);
        }
        // Every key is compared before any value, so {a:2, b:1} sorts below {a:1, c:0}; Firestore
        // compares key and value pair by pair and puts it above.
        Map<String, Object> one = new TreeMap<>(asMap(first));
        Map<String, Object> two = new TreeMap<>(asMap(second));
        int byKeys = compareIterables(new ArrayList<>(one.keySet()), new ArrayList<>(two.keySet()));
        return byKeys != 0 ? byKeys : compareIterables(new ArrayList<>(one.values()), new ArrayList<>(two.values()));
    }

    private static int compareIterables(List<?> first, List<?> second) {
        Iterator<?> one = first.iterator();
        Iterator<?> two = second.iterator();
        while (one.hasNext() && two.hasNext()) {
            int result = compareValues(one.next(), two.next());
            if (result != 0) {
                return result;
            }
        }
        return Boolean.compare(one.hasNext(), two.hasNext());
    }

    private static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Timestamp) return 3;
        if (value instanceof String) return 4;
        if (value instanceof DocumentReference) return 5;
        if (value instanceof List) return 6;
        return 7;
    }

    private static final class TimestampAdapter implements JsonSerializer<Timestamp>, JsonDeserializer<Timestamp> {
        static JsonObject json(Timestamp timestamp) {
            JsonObject object = new JsonObject();
            object.addProperty("seconds", timestamp.getSeconds());
            object.addProperty("nanoseconds", timestamp.getNanoseconds());
            return object;
        }

        @Override
        public JsonElement serialize(Timestamp timestamp, Type type, JsonSerializationContext context) {
            return json(timestamp);
        }

        @Override
        public Timestamp deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            return new Timestamp(object.get("seconds").getAsLong(), object.get("nanoseconds").getAsInt());
        }
    }

    private static final class ReferenceAdapter
            implements JsonSerializer<DocumentReference>, JsonDeserializer<DocumentReference> {
        private final FirebaseFirestore firestore;

        ReferenceAdapter(FirebaseFirestore firestore) {
            this.firestore = firestore;
        }

        @Override
        public JsonElement serialize(DocumentReference reference, Type type, JsonSerializationContext context) {
            return new JsonPrimitive(reference.getPath());
        }

        @Override
        public DocumentReference deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            return firestore.document(json.getAsString());
        }
    }
}
