// Stands for the unserved com.scorpio.baselib.http JsonGenericsSerializator: JSON text -> object via Gson.
package com.scorpio.baselib.http.callback;

import com.google.gson.Gson;
import java.lang.reflect.Type;

public class JsonGenericsSerializator {
    private static final Gson GSON = new Gson();

    public Object transform(String text, Type type) {
        return GSON.fromJson(text, type);
    }
}
