/*
 * Backend stand-in (stubs/server), not the real backend: the small file-backed store that every
 * area reads and writes.
 */
package lelserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Collections of JSON objects, one file each in the data folder: {@code <name>.json} holds a JSON
 * array (a collection) or a JSON object (a document such as config). A file that does not exist
 * is an empty collection until something is inserted. Every change is written back at once.
 * Handlers run one at a time (the dispatcher holds the store's lock), so no other locking is
 * needed.
 */
public final class Store {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final Path dir;
    private final Map<String, JsonElement> cache = new HashMap<>();

    public Store(Path dir) {
        this.dir = dir;
    }

    public Path dir() {
        return dir;
    }

    private JsonElement load(String name, boolean array) {
        return cache.computeIfAbsent(name, n -> {
            Path file = dir.resolve(n + ".json");
            if (!Files.exists(file)) {
                return array ? new JsonArray() : new JsonObject();
            }
            try {
                return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The collection's objects, live: change them, then call {@link #save}. */
    public List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : load(name, true).getAsJsonArray()) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The objects of the collection that match. */
    public List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first object whose field has the value (compared as text), or null. */
    public JsonObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list(name)) {
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** A document file (a JSON object), live. */
    public JsonObject doc(String name) {
        return load(name, false).getAsJsonObject();
    }

    /** Adds the object to the collection and saves it. */
    public JsonObject insert(String name, JsonObject o) {
        load(name, true).getAsJsonArray().add(o);
        save(name);
        return o;
    }

    /** Removes the objects that match and saves; the number removed. */
    public int remove(String name, Predicate<JsonObject> test) {
        JsonArray array = load(name, true).getAsJsonArray();
        int removed = 0;
        for (int i = array.size() - 1; i >= 0; i--) {
            if (test.test(array.get(i).getAsJsonObject())) {
                array.remove(i);
                removed++;
            }
        }
        if (removed > 0) {
            save(name);
        }
        return removed;
    }

    /** Writes the collection or document back to its file. */
    public void save(String name) {
        JsonElement data = cache.get(name);
        if (data == null) {
            return;
        }
        try {
            Path file = dir.resolve(name + ".json");
            Path tmp = dir.resolve(name + ".json.tmp");
            Files.writeString(tmp, GSON.toJson(data), StandardCharsets.UTF_8);
            Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new unique id. */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The largest numeric value of the field in the collection, plus one (ids that are numbers). */
    public long nextNumber(String name, String field) {
        long max = 0;
        for (JsonObject o : list(name)) {
            if (o.has(field)) {
                try {
                    max = Math.max(max, o.get(field).getAsLong());
                } catch (RuntimeException ignored) {
                    // not a number
                }
            }
        }
        return max + 1;
    }
}
