/*
 * Supplies an Item on request; implementations decide where it comes from.
 */
package app.source;

import app.model.Item;

public interface ItemSource {
    public Item getItem();
}
