/*
 * Turns a reward JSON object into a Reward for Sdk.checkRewards. parse requires a
 * transaction_identifier, then fill copies every public field that carries a JsonKey annotation,
 * finding them by reflection. fill works with any target class, so other types can be filled the
 * same way.
 */
package TR.parser;

import TR.welrolor.Reward;

import com.tapr.helpers.JsonKey;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardParser {

    public Reward parse(JSONObject json) throws JSONException {
        if (!json.has("transaction_identifier")) {
            throw new JSONException("No transaction_identifier in reward " + json);
        }
        return fill(new Reward(), json);
    }

    /** Fills the String, int, long and boolean fields of target named by their JsonKey; other fields stay unset. */
    public static <T> T fill(T target, JSONObject json) {
        // getFields lists public fields only, inherited ones included; private fields are never
        // filled.
        for (Field field : target.getClass().getFields()) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            // A key that is absent or null leaves the field at its default, for example amount
            // stays 0.
            if (key == null || !json.has(key.value()) || json.isNull(key.value())) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == String.class) {
                    // optString turns other JSON types into text, so a value of 5 becomes "5".
                    field.set(target, json.optString(key.value()));
                } else if (type == int.class) {
                    // optInt parses number strings, so "7" becomes 7; a value that cannot be read
                    // becomes 0.
                    field.setInt(target, json.optInt(key.value()));
                } else if (type == long.class) {
                    field.setLong(target, json.optLong(key.value()));
                } else if (type == boolean.class) {
                    field.setBoolean(target, json.optBoolean(key.value()));
                }
            } catch (IllegalAccessException e) {
                // Fields come from getFields and so are public, which means this fires only for a
                // final field.
                throw new IllegalStateException(e);
            }
        }
        return target;
    }
}
