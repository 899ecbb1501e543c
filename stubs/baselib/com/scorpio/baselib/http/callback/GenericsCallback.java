// Stands for the unserved com.scorpio.baselib.http GenericsCallback: validates a body, converts it to T, receives results.
package com.scorpio.baselib.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import okhttp3.Call;

public abstract class GenericsCallback<T> {
    private final JsonGenericsSerializator serializator;
    private String data;

    public GenericsCallback(JsonGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    /** Returns "" when the body is valid (the text to convert is passed to setValidateData), else an error message. */
    public abstract String validateReponse(String responseString, int id);

    public void setValidateData(String data) {
        this.data = data;
    }

    public abstract void onSucc(Object response, String extra, String extraMsg, int id);

    public abstract void onError(Call call, Exception e, int id);

    public void onCache(Object response, int id) {
    }

    /** The converted T; null if the body cannot be read; throws with the validator's message. */
    public Object parse(String body, int id) throws Exception {
        String err;
        data = body;
        try {
            err = validateReponse(body, id);
        } catch (Exception e) {
            return null;
        }
        if (err == null) return null;
        if (!err.isEmpty()) throw new Exception(err);
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return data == null || t == String.class ? data : serializator.transform(data, t);
        } catch (Exception e) {
            return null;
        }
    }
}
