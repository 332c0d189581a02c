package ua.solletec.olltv.datalayer.typeadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ua.solletec.olltv.entities.FootballParams;

/**
 * Reads the "params" of the football menu entries. An entry with parameters carries an object
 * ({"id": "tournament_5", "type": ..., "group": ...}); one without sends an empty array ([]), as the
 * server encodes an empty map. That one becomes null, which is what the menu screens test for
 * (FootballMenu.getParams() != null) before they read the tournament id and group.
 */
public class FootballParamsAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!FootballParams.class.equals(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.BEGIN_OBJECT) {
                    return delegate.read(in);
                }
                // [] (or null): an entry without parameters
                in.skipValue();
                return null;
            }
        };
    }
}
