package com.app.model.protocol.bean;

import com.app.model.form.Form;

public class GuardInfo extends Form {
    private String click_url;
    private String avatar_url;
    private String describe_tag_url;
    private int anonymous_status;
    private String svga_url;
    private String frame_url;
    public String MY_GUARD;
    public String GUARD_ME;
    private int id;
    private String tag_url;
    private String sex;
    private String nickname;
    private String age;
    private String nameplate_url;
    private boolean noble;
    private String noble_icon_url;
    private int denominator;
    private int molecule;
    private String describe;
    private int guard_days;
    private String intimacy_text;
    private String upgrade_score_text;
    public String GUARDING_KNIGHT;
    public String GUARDED_KNIGHT;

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

    public String getSex() {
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
