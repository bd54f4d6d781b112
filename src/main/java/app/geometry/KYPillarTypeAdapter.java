/*
 * Gson adapter that writes KYPillarType as its ordinal integer and reads it back by indexing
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
import com.kc.intelpaint.draw.bean.KYPillarType;

import java.lang.reflect.Type;

public class KYPillarTypeAdapter implements JsonSerializer<KYPillarType>, JsonDeserializer<KYPillarType> {
    @Override
    public KYPillarType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An index at or above the number of constants returns null instead of a value.
        if (json.getAsInt() < KYPillarType.values().length)
            return KYPillarType.values()[json.getAsInt()];
        return null;
    }

    @Override
    public JsonElement serialize(KYPillarType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.ordinal());
    }
}
