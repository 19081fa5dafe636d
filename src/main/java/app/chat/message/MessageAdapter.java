/*
 * Converts values to and from a Gson JSON wrapper holding a "type" name and the value's
 * "properties". serialize writes a short simple name for thirteen known message classes, or else
 * the runtime class's fully qualified name, and then hands the object's fields to the Gson
 * context. deserialize reverses this by mapping each short name back to its class. Any other name
 * is loaded as a class and checked against the requested type. Both methods keep the same thirteen
 * names, so every object written here reads back as the same class.
 */
package app.chat.message;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dto2.MessageDataChatRoomBackgroundChanged;
import dto2.MessageDataChatRoomIconChanged;
import dto2.MessageDataChatRoomKicked;
import dto2.MessageDataChatRoomNameChanged;
import dto2.MessageDataGroupChatCreated;
import dto2.MessageDataGroupChatMemberAdded;
import dto2.MessageDataGroupChatMemberLeft;
import dto2.MessageDataQuote;
import dto2.MessageDataStamp;
import dto2.MessageDataText;

import java.lang.reflect.Type;

import chatlog.ChatSendQuoteData;
import chatlog.ChatSendStampData;
import chatlog.ChatSendTextData;

/**
 * Reads and writes polymorphic values as an object holding a "type" name and the
 * value's "properties".
 */
public final class MessageAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    @Override
    public final T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws if the element is not an object, and a missing "type" key makes
        // getAsString fail on null, so input must always carry a type name. A missing "properties"
        // key becomes a null element passed on to the context.
        final JsonObject jsonObject = json.getAsJsonObject();
        final String type = jsonObject.get("type").getAsString();
        final JsonElement properties = jsonObject.get("properties");
        try {
            // For example, {"type":"MessageDataText","properties":{...}} matches this case, and
            // the context decodes the properties with whatever Gson uses for MessageDataText, not
            // with this adapter's switch.
            switch (type) {
                case "MessageDataGroupChatCreated":
                    return (T) context.deserialize(properties, MessageDataGroupChatCreated.class);
                case "MessageDataGroupChatMemberAdded":
                    return (T) context.deserialize(properties, MessageDataGroupChatMemberAdded.class);
                case "MessageDataGroupChatMemberLeft":
                    return (T) context.deserialize(properties, MessageDataGroupChatMemberLeft.class);
                case "MessageDataChatRoomNameChanged":
                    return (T) context.deserialize(properties, MessageDataChatRoomNameChanged.class);
                case "MessageDataChatRoomIconChanged":
                    return (T) context.deserialize(properties, MessageDataChatRoomIconChanged.class);
                case "MessageDataChatRoomBackgroundChanged":
                    return (T) context.deserialize(properties, MessageDataChatRoomBackgroundChanged.class);
                case "MessageDataChatRoomKicked":
                    return (T) context.deserialize(properties, MessageDataChatRoomKicked.class);
                case "MessageDataStamp":
                    return (T) context.deserialize(properties, MessageDataStamp.class);
                case "MessageDataText":
                    return (T) context.deserialize(properties, MessageDataText.class);
                case "MessageDataQuote":
                    return (T) context.deserialize(properties, MessageDataQuote.class);
                case "ChatSendStampData":
                    return (T) context.deserialize(properties, ChatSendStampData.class);
                case "ChatSendTextData":
                    return (T) context.deserialize(properties, ChatSendTextData.class);
                case "ChatSendQuoteData":
                    return (T) context.deserialize(properties, ChatSendQuoteData.class);
                default:
                    // Unknown names are taken as fully qualified class names of subtypes of the expected type
                    final Class<?> expected = TypeToken.get(typeOfT).getRawType();
                    // Passing false loads the class without running its static initializers, so an
                    // unrelated class named in the input is rejected by the check below before any
                    // of its code runs.
                    final Class<?> named = Class.forName(type, false, MessageAdapter.class.getClassLoader());
                    // The check keeps the unchecked cast to T sound. Asking for a message base
                    // type while naming java.lang.String would fail here instead of returning a
                    // String.
                    if (!expected.isAssignableFrom(named)) {
                        throw new JsonParseException("Unexpected type: " + type);
                    }
                    return (T) context.deserialize(properties, named);
            }
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is wrapped so callers only ever handle Gson's
            // JsonParseException, with the cause kept.
            throw new JsonParseException("Class not found: " + type, e);
        }
    }

    @Override
    public final JsonObject serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject jsonObject = new JsonObject();
        // The fully qualified name stays as the default, which is the form the default branch of
        // deserialize loads by name.
        String name = src.getClass().getName();
        if (name.equals(MessageDataGroupChatCreated.class.getName())) {
            name = "MessageDataGroupChatCreated";
        } else if (name.equals(MessageDataGroupChatMemberAdded.class.getName())) {
            name = "MessageDataGroupChatMemberAdded";
        } else if (name.equals(MessageDataGroupChatMemberLeft.class.getName())) {
            name = "MessageDataGroupChatMemberLeft";
        } else if (name.equals(MessageDataChatRoomNameChanged.class.getName())) {
            name = "MessageDataChatRoomNameChanged";
        } else if (name.equals(MessageDataChatRoomIconChanged.class.getName())) {
            name = "MessageDataChatRoomIconChanged";
        } else if (name.equals(MessageDataChatRoomBackgroundChanged.class.getName())) {
            name = "MessageDataChatRoomBackgroundChanged";
        } else if (name.equals(MessageDataChatRoomKicked.class.getName())) {
            name = "MessageDataChatRoomKicked";
        } else if (name.equals(MessageDataStamp.class.getName())) {
            name = "MessageDataStamp";
        } else if (name.equals(MessageDataText.class.getName())) {
            name = "MessageDataText";
        } else if (name.equals(MessageDataQuote.class.getName())) {
            name = "MessageDataQuote";
        } else if (name.equals(ChatSendStampData.class.getName())) {
            name = "ChatSendStampData";
        } else if (name.equals(ChatSendTextData.class.getName())) {
            name = "ChatSendTextData";
        } else if (name.equals(ChatSendQuoteData.class.getName())) {
            name = "ChatSendQuoteData";
        }
        // Only exact class matches are shortened, so a subclass of a known message class keeps its
        // full name.
        jsonObject.add("type", new JsonPrimitive(name));
        final Class<?> type = src.getClass();
        // Passing the runtime class rather than typeOfSrc makes the context write the concrete
        // subtype's fields and not only those of the declared type.
        JsonElement properties = context.serialize(src, type);
        // Without this, a null result would leave "properties" out, and readers expect both keys.
        if (properties == null) {
            properties = JsonNull.INSTANCE;
        }
        jsonObject.add("properties", properties);
        return jsonObject;
    }
}
