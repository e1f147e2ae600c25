/*
 * Provides one shared ItemSource that hands getItem calls to whatever source is plugged into its
 * field, returning null while none is set.
 */
package app.source;

import app.model.Item;

public class DefaultItemSource implements ItemSource {
    public static DefaultItemSource instance;

    /**
     * Creates the instance lazily, locking only while it is still null.
     */
    public static DefaultItemSource getInstance() {
        if (instance == null) {
            synchronized (DefaultItemSource.class) {
                if (instance == null) {
                    instance = new DefaultItemSource();
                }
            }
        }
        return instance;
    }

    public ItemSource source;

    @Override
    public Item getItem() {
        if (source == null) {
            return null;
        }
        return source.getItem();
    }


}
