/*
 * Keeps one StorageRecord as text in a store that subclasses supply. save encodes the record's
 * string form before store, and load decodes what fetchRaw returns and parses it. When isEnabled
 * is false, neither direction touches the subclass.
 */
package app.core;

import android.content.Context;

public abstract class AbstractStorage {
    protected Context context = null;

    protected abstract boolean isEnabled();

    protected abstract String fetchRaw();

    protected abstract void store(String str);

    protected AbstractStorage(Context context) {
        this.context = context;
    }

    public final void save(StorageRecord storageRecord) {
        if (storageRecord != null) {
            String serialized = storageRecord.toString();
            if (isEnabled()) {
                store(Helpers.Ops.encode(serialized));
            }
        }
    }

    public final StorageRecord load() {
        String str = null;
        if (isEnabled()) {
            str = Helpers.Ops.decode(fetchRaw());
        }
        // When decoding gives null, load returns null and does not try to parse.
        if (str != null) {
            return StorageRecord.parse(str);
        }
        return null;
    }
}
