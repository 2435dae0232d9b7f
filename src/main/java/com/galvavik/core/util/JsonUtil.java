/*
 * JSON to and from objects. Fields are named by their @JsonProperty and @JsonIgnore fields are
 * left out; numbers in maps come back as Integer, Long or Double as they fit. Bad input gives null.
 */
package com.galvavik.core.util;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Field;

public class JsonUtil {
    /**
     * One Gson instance is built once and shared by both methods; Gson instances can be used from
     * several threads at once.
     */
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    JsonProperty p = f.getAnnotation(JsonProperty.class);
                    // A field marked @JsonProperty("user_id") is written and read as "user_id"; an
                    // empty annotation value falls back to the Java field name.
                    return p != null && !p.value().isEmpty() ? p.value() : f.getName();
                }
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // Skipped fields are left out when writing and are not filled when reading.
                    return f.getAnnotation(JsonIgnore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .setObjectToNumberStrategy(new ToNumberStrategy() {
                @Override
                public Number readNumber(JsonReader in) throws IOException {
                    // Gson uses this only for numbers read into untyped targets such as Object or
                    // Map values; nextString gives the number's literal text.
                    String s = in.nextString();
                    try {
                        long l = Long.parseLong(s);
                        // "42" becomes Integer 42, "3000000000" stays Long because the int cast
                        // changes it, and "1.5" fails parseLong and becomes Double. The Number
                        // casts keep the ternary from widening the int to long.
                        return l == (int) l ? (Number) (int) l : (Number) l;
                    } catch (NumberFormatException e) {
                        return Double.parseDouble(s);
                    }
                }
            })
            .create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any exception, malformed JSON included, becomes null, so a caller cannot tell bad
            // input from a JSON null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        // Unlike fromJson, errors here are not caught.
        return GSON.toJson(object);
    }
}
