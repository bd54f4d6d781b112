/*
 * Gson adapter that writes KYFurnitureType as its ordinal integer and reads it back by indexing
 * values(), like DoorTypeAdapter, so stored data depends on the declaration order of the enum
 * constants.
 */
package app.geometry;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.kc.intelpaint.draw.bean.KYFurnitureType;

import java.lang.reflect.Type;

public class KYFurnitureTypeAdapter implements JsonSerializer<KYFurnitureType>, JsonDeserializer<KYFurnitureType> {
    @Override
    public KYFurnitureType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An index at or above the number of constants returns null instead of a value.
        if (json.getAsInt() < KYFurnitureType.values().length)
            return KYFurnitureType.values()[json.getAsInt()];
        return null;
    }

    @Override
    public JsonElement serialize(KYFurnitureType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.ordinal());
    }
}
