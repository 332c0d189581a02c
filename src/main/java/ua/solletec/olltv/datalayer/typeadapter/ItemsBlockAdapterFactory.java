package ua.solletec.olltv.datalayer.typeadapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import ua.solletec.olltv.entities.MusicList;

/**
 * Reads the music answers (/getMusicData) into MusicList. The server sends them in the form of the
 * video library's answers (see ItemsBlockEntity): the block of items (block_id, block_title,
 * block_type, its own "items" and hasMore) under "items" of the answer. MusicList is that block,
 * so the block is read in place of the answer. An answer that is already the block (its "items"
 * an array) is read as it is.
 */
public class ItemsBlockAdapterFactory implements TypeAdapterFactory {

    private static final String ITEMS = "items";

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!MusicList.class.equals(type.getRawType())) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement answer = elementAdapter.read(in);
                if (answer != null && answer.isJsonObject()) {
                    JsonElement block = answer.getAsJsonObject().get(ITEMS);
                    if (block != null && block.isJsonObject()) {
                        return delegate.fromJsonTree(block);
                    }
                }
                return delegate.fromJsonTree(answer);
            }
        };
    }
}
