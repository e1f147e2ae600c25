/*
 * Form holding a user id and a timestamp, read back through getters.
 */
package app.user.profile;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.app.model.form.Form;

public final class UserRequestForm extends Form {
    public UserRequestForm() {
        // Mask 3 sets both bits, so userId becomes 0 and timestamp 0L; the null marker is not
        // read.
        this(0, 0L, 3, null);
    }

    public UserRequestForm(int userId, long timestamp) {
        this.userId = userId;
        this.timestamp = timestamp;
    }

    // Each set bit of defaultsMask replaces the matching argument with its default value.
    public UserRequestForm(int userId, long timestamp, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps userId but forces timestamp to 0L.
        this((defaultsMask & 1) != 0 ? 0 : userId, (defaultsMask & 2) != 0 ? 0L : timestamp);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getUserId() {
        return userId;
    }

    public int userId;
    public long timestamp;

}
