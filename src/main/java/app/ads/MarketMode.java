package app.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Locale;

/** How the launcher-removal module points the user on: PACKAGE opens the market page of a package. */
public enum MarketMode {
    PACKAGE;

    /** Reads a mode from its name in any case; an unknown name is null. */
    public static class Adapter implements JsonDeserializer<MarketMode> {
        @Override
        public MarketMode deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            for (MarketMode mode : values()) {
                if (mode.name().equals(json.getAsString().toUpperCase(Locale.US))) {
                    return mode;
                }
            }
            return null;
        }
    }
}
