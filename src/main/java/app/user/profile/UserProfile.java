/*
 * Bundles a user's nickname, avatar URL, bio and id with a User object, all non-null by default.
 * The id is mirrored: setUserId writes it both here and into user, and setUser takes the id from
 * the new user.
 */
package app.user.profile;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;

public class UserProfile {
    @NonNull public String nickname = "";
    @NonNull public String avatarUrl = "";
    @NonNull
    public String bio = "";

    public int userId = 0;
    @NonNull
    public User user = new User();

    public UserProfile() {
    }

    public UserProfile(@NonNull User user, @NonNull String nickname) {
        this.user = user;
        // Assigned directly rather than through setUserId, since the id already comes from user.
        this.userId = user.getId();
        this.nickname = nickname;
    }

    @NonNull
    public String getNickname() {
        return nickname;
    }

    @NonNull
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setNickname(@NonNull String nickname) {
        this.nickname = nickname;
    }

    public void setUser(@NonNull User user) {
        this.user = user;
        this.setUserId(user.getId());
    }

    @NonNull
    public String getBio() {
        return bio;
    }

    public void setUserId(int userId) {
        this.userId = userId;
        // Keeps user's id equal to userId; with the default User this writes into that fresh
        // object.
        user.setId(userId);
    }

    @NonNull
    public User getUser() {
        return user;
    }

    public void setBio(@NonNull String bio) {
        this.bio = bio;
    }

    public void setAvatarUrl(@NonNull String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserId() {
        return userId;
    }
}
