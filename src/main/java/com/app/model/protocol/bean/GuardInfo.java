/*
 * Describes one guard list entry: a user's avatar, frame, svga, tag and nameplate urls, nickname,
 * age, sex and noble badge, an anonymous status, guard_days, intimacy and upgrade texts, and a
 * describe text with its tag url. It also holds the string constants for the two list types and
 * the int constants for User.guard_status, so those values are defined in a single place. Every
 * instance field is read-only through getters.
 */
package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class GuardInfo extends Form {
    private String click_url;
    private String avatar_url;
    private String describe_tag_url;
    /**
     * An int status that is 0 when unset.
     */
    private int anonymous_status;
    private String svga_url;
    private String frame_url;
    /** guard list types: the users I guard, the users guarding me */
    public static final String MY_GUARD = "my_guard";
    public static final String GUARD_ME = "guard_me";
    private int id;
    private String tag_url;
    private int sex;
    private String nickname;
    /**
     * age is kept as text here, not as a number.
     */
    private String age;
    private String nameplate_url;
    private boolean noble;
    private String noble_icon_url;
    /**
     * denominator defaults to 0, so any division of molecule by it must check for zero first.
     */
    private int denominator;
    private int molecule;
    private String describe;
    /**
     * An int count that is 0 when the server sends none.
     */
    private int guard_days;
    private String intimacy_text;
    private String upgrade_score_text;
    /** User.guard_status: I am the user's knight / the user is my knight */
    public static final int GUARDING_KNIGHT = 1;
    public static final int GUARDED_KNIGHT = 2;

    public String getClick_url() {
        return click_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDescribe_tag_url() {
        return describe_tag_url;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getFrame_url() {
        return frame_url;
    }

    public int getId() {
        return id;
    }

    public String getTag_url() {
        return tag_url;
    }

    public int getSex() {
        return sex;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAge() {
        return age;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public boolean isNoble() {
        return noble;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public int getDenominator() {
        return denominator;
    }

    public int getMolecule() {
        return molecule;
    }

    public String getDescribe() {
        return describe;
    }

    public int getGuard_days() {
        return guard_days;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public String getUpgrade_score_text() {
        return upgrade_score_text;
    }
}
