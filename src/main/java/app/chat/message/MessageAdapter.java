package app.chat.message;

import gson.Gson;
import gson.JsonDeserializer;
import gson.JsonElement;
import gson.JsonNull;
import gson.JsonObject;
import gson.JsonPrimitive;
import gson.JsonSerializer;

import com.google.gson.JsonParseException;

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

import internal.LinkedTreeMap;

import bind.JsonTreeWriter;
import bind.TreeTypeAdapter;

import chatlog.ChatSendQuoteData;
import chatlog.ChatSendStampData;
import chatlog.ChatSendTextData;

/**
 * Reads and writes polymorphic values as an object holding a "type" name and the
 * value's "properties".
 */
public final class MessageAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    @Override
    public final T a(JsonElement json, TreeTypeAdapter.GsonContextImpl context)
            throws JsonParseException {
        final JsonObject jsonObject = json.a();
        final LinkedTreeMap<String, JsonElement> members = jsonObject.a;
        final String type = members.get("type").b();
        final JsonElement properties = members.get("properties");
        try {
            switch (type) {
                case "MessageDataGroupChatCreated":
                    return (T) context.a(properties, MessageDataGroupChatCreated.class);
                case "MessageDataGroupChatMemberAdded":
                    return (T) context.a(properties, MessageDataGroupChatMemberAdded.class);
                case "MessageDataGroupChatMemberLeft":
                    return (T) context.a(properties, MessageDataGroupChatMemberLeft.class);
                case "MessageDataChatRoomNameChanged":
                    return (T) context.a(properties, MessageDataChatRoomNameChanged.class);
                case "MessageDataChatRoomIconChanged":
                    return (T) context.a(properties, MessageDataChatRoomIconChanged.class);
                case "MessageDataChatRoomBackgroundChanged":
                    return (T) context.a(properties, MessageDataChatRoomBackgroundChanged.class);
                case "MessageDataChatRoomKicked":
                    return (T) context.a(properties, MessageDataChatRoomKicked.class);
                case "MessageDataStamp":
                    return (T) context.a(properties, MessageDataStamp.class);
                case "MessageDataText":
                    return (T) context.a(properties, MessageDataText.class);
                case "MessageDataQuote":
                    return (T) context.a(properties, MessageDataQuote.class);
                case "ChatSendStampData":
                    return (T) context.a(properties, ChatSendStampData.class);
                case "ChatSendTextData":
                    return (T) context.a(properties, ChatSendTextData.class);
                case "ChatSendQuoteData":
                    return (T) context.a(properties, ChatSendQuoteData.class);
                default:
                    // Unknown names are taken as fully qualified class names
                    return (T) context.a(properties, Class.forName(type));
            }
        } catch (ClassNotFoundException e) {
            throw new JsonParseException("Class not found: " + type, e);
        }
    }

    @Override
    public final JsonObject b(T src, TreeTypeAdapter.GsonContextImpl context) {
        final JsonObject jsonObject = new JsonObject();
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
        final LinkedTreeMap<String, JsonElement> members = jsonObject.a;
        members.put("type", new JsonPrimitive(name));
        final Class<?> type = src.getClass();
        final Gson gson = context.this$0.c;
        final JsonTreeWriter writer = new JsonTreeWriter();
        gson.l(src, type, writer);
        JsonElement properties = writer.B();
        if (properties == null) {
            properties = JsonNull.a;
        }
        members.put("properties", properties);
        return jsonObject;
    }
}
