/*
 * Declares one method that takes a context, a component class and a badge count, and may throw
 * badger.BadgeException.
 */
package me.leolin.shortcutbadger;

import android.content.Context;

public interface Xp0_2 {
    void Xp0(Context context, Class componentClass, int badgeCount) throws badger.BadgeException;
}
