package app.ads;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
	This class is for JSON parsing
**/
public class JsonUtils2
{
    /**
    	Constructs a builder to de/serialize with Gson.
    	@return Gson Builder instance
    */
    public static GsonBuilder createBuilder()
    {
        return new GsonBuilder().registerTypeAdapter(String.class, new StringTypeAdapter())
               .registerTypeAdapter(Condition.class, new EnumTypeAdapter());
    }

    /**
    	Constructs a Gson instance.
    	@return Gson instance
    */
    public static Gson createGson()
    {
        return createBuilder().create();
    }

    /**
    	Deserializes JSON bytes into an instance of the given class.
    	@return deserialized instance
    */
    public static <T> T fromBytes(byte[] data, Class<T> typeClass)
    {
        return createGson().fromJson(Closer.decodeBytes(data), typeClass);
    }

    /**
    	Deserializes a JSON string into an instance of the given class.
    	@return deserialized instance
    */
    public static <T> T fromJson2(String data, Class<T> typeClass)
    {
        return createGson().fromJson(data, typeClass);
    }

    /**
    	Deserializes a JSON element into an instance of the given class.
    	@return deserialized instance
    */
    public static <T> T fromJsonElement(JsonElement data, Class<T> typeClass)
    {
        return createGson().fromJson(data, typeClass);
    }

    /**
    	Serializes an object to JSON.
    	@return JSON string
    */
    public static String toJson2(Object data)
    {
        return createGson().toJson(data);
    }

    /**
    	Gson adapter that de/serializes Condition values as strings
    */
    static class EnumTypeAdapter implements JsonDeserializer, JsonSerializer
    {
        private EnumTypeAdapter()
        {
        }

        public JsonElement toJsonElement(Condition src, Type type, JsonSerializationContext context)
        {
            if (src == null)
            {
                return JsonNull.INSTANCE;
            }

            return new JsonPrimitive(src.getValue());
        }

        public Condition fromJsonElement(JsonElement json, Type type, JsonDeserializationContext context)
        {
            Condition ret = null;
            try
            {
                ret = Condition.fromString(json.getAsString().toLowerCase());
            }
            catch (Exception ex)
            {
            }

            return ret;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {
            return fromJsonElement(json, typeOfT, context);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context)
        {
            return toJsonElement((Condition) src, typeOfSrc, context);
        }
    }

    static class StringTypeAdapter implements JsonDeserializer
    {
        private StringTypeAdapter()
        {
        }

        public String readString(JsonElement json, Type type, JsonDeserializationContext context)
        {
            String s = null;

            if (json.isJsonObject() || json.isJsonArray())
            {
                s = json.toString();
            }
            else
            {
                s = json.getAsString();
            }

            return s;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
        {
            return readString(json, typeOfT, context);
        }
    }
}
