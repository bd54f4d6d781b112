/*
 * Gson adapter that writes KYDoorOrientation as its ordinal integer and reads it back by indexing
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
import com.kc.intelpaint.draw.bean.KYDoorOrientation;

import java.lang.reflect.Type;

public class KYDoorOrientationAdapter implements JsonSerializer<KYDoorOrientation>, JsonDeserializer<KYDoorOrientation> {
    @Override
    public KYDoorOrientation deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An index at or above the number of constants returns null instead of a value.
        if (json.getAsInt() < KYDoorOrientation.values().length)
            return KYDoorOrientation.values()[json.getAsInt()];
        return null;
    }

    @Override
    public JsonElement serialize(KYDoorOrientation src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.ordinal());
    }
}
