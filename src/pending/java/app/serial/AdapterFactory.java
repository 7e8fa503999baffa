package app.serial;

import app.reflect.TypeToken;

/**
 * Factory to create adapter
 */
public interface AdapterFactory {
    <T> ValueAdapter<T> create(JsonHelper helper, TypeToken<T> type);
}
