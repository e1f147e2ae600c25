/*
 * Models one user as a large flat record of strings, ints, booleans, nested objects and lists, and
 * extends CoreUser. Most fields have only getters. A few have setters, among them the names,
 * follow and black state, mic and cover state, family, id and card status, so code can update a
 * loaded user in place. Helper methods turn int codes into booleans by comparing them with fixed
 * values, mostly 1, and group related codes such as family roles into membership and manager
 * checks. getShowName and toRoom combine fields into a display name and into a new Room owned by
 * this user. Unset ints are 0 and unset references are null, and the helpers read them as such.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * A user as the server describes them: profile, account state, levels, settings switches and
 * the viewer's relation to them.
 */
public class User extends CoreUser {
    /**
     * Read through getAvatar_frame_url. It and avatar_frame_info are separate fields, and nothing
     * here keeps them in step.
     */
    private String avatar_frame_url;
    private String id_card_status_text;
    /**
     * isAuthIdCard does not read this code and checks is_show_id_card_icon instead, so changing
     * this leaves that helper's answer unchanged.
     */
    private int id_card_status;
    /**
     * Kept as a String, so it is shown as given and must be parsed before any numeric comparison.
     */
    private String age;
    private String anti_fraud_tip;
    private String attractive_part;
    private String audio_price_text;
    private String audio_status_text;
    private String audio_url;
    private String auth_status_text;
    private String avatar_url;
    private String chat_noble_icon_url;
    private String chat_placeholder;
    private String chat_price_text;
    private String city_name;
    private String click_url;
    private String cover_preview_url;
    private String cover_status_text;
    /**
     * Read by isVideoCover, which treats any URL containing ".mp4" as a video cover.
     */
    private String cover_url;
    private String description;
    private String education;
    private String enter_svga_url;
    private String full_noble_icon_url;
    private String height_text;
    private String home_city_name;
    private String home_province_name;
    private String income;
    private String kick_surplus_num_text;
    private String kick_tip;
    private String live_level_text;
    private String location_text;
    private String marriage;
    private String medium_noble_icon_url;
    private String mic_number_text;
    private String monologue;
    private String nameplate_url;
    /**
     * getShowName falls back to this when remark is null or zero-length. It has a setter, so a
     * rename can be applied in place.
     */
    private String nickname;
    private String nickname_color;
    private String noble_client_url;
    private String noble_frame_url;
    private String noble_icon_svga_url;
    private String noble_icon_url;
    private String occupation;
    private String online_status_bg_icon;
    private String physique;
    private String praise_num;
    private String rank_value_text;
    private String real_person_auth_text;
    private String real_person_status_text;
    /**
     * getShowName prefers this whenever it is non-null and not zero-length.
     */
    private String remark;
    private String score_text;
    private String select_tab;
    private String special_effects_type;
    private String status_text;
    private String sub_nickname;
    private String sub_noble_icon_url;
    private String super_number;
    private String video_dating_price_text;
    private String video_price_text;
    private String visit_at_text;
    private String visit_num_text;
    private String visit_tag;
    private String weight_text;
    private String weixin_nickname;
    private String punish_free_num_text;
    private String audio_like_num;
    private String follow_me_num;
    /**
     * A long, unlike the other numeric codes, which are ints.
     */
    private long gift_version_code;
    /**
     * Used by getStrId, shouldShowNewUserTag and toRoom. It is 0 until filled or set, and those
     * methods would then give "0", compare against 0 and build a Room owned by 0.
     */
    private int id;
    private int anonymous_status;
    private int audio_duration;
    /**
     * isAudioOpen treats only 1 as open; 0 and any other value read as closed.
     */
    private int audio_status;
    private int auth_status;
    private int call_guide_delay_time;
    private int call_guide_time;
    private int close_chat_matching;
    /**
     * isVideoOpen treats only 1 as open. setCover_status changes this code and
     * setCover_status_text changes its text separately, so both setters are needed to keep the two
     * matched.
     */
    private int cover_status;
    private int disturb_status;
    private int feed_notice_status;
    private int free_chat_num;
    /**
     * isLiving returns true only when this equals 1.
     */
    private int full_voice_room_status;
    /** chat messages show the gold earned */
    private boolean show_gold_profit;
    /** 1: the user is a video goddess */
    private int video_goddess_status;
    /** the reward hints of the profile parts still to fill (empty: done) */
    private String sub_avatar_title;
    /**
     * Like sub_avatar_title above, each of these three holds a hint for one profile part and is
     * read through its own getter.
     */
    private String sub_album_title;
    private String sub_audio_title;
    private String sub_base_profile_title;
    /**
     * Read by isGiftSpecialEffectShieldingClose, which checks for 0, and by isVivid, which checks
     * for 1 together with mount_svga_status. A value such as 2 makes both false.
     */
    private int gift_svga_status;
    private int guard_status;
    private int hidden_chat_profit;
    private int medal_num;
    /**
     * Read by isMountSpecialEffectShieldingClose (0) and by isVivid. Example: gift 1 and mount 0
     * give isVivid false and isMountSpecialEffectShieldingClose true.
     */
    private int mount_svga_status;
    /**
     * isNoble is true for any value above 0, so 0 and negative values both mean not noble.
     * setNoble_level changes it in place.
     */
    private int noble_level;
    private int notify_sound_status;
    private int notify_vibration_status;
    /**
     * isRealAuthPerson is true only for 1.
     */
    private int real_person_status;
    /**
     * Unset, this is 0, so a freshly built User reads as isWomen true and isMan false. A value
     * such as 2 makes both false.
     */
    private int sex;
    private int today_fate_status;
    /**
     * isMicOpen is true only for 1. setMic_status lets code change it in place without building a
     * new User.
     */
    private int mic_status;
    /**
     * Family role code read by isInFamily, isPatriarch, isElder and isVisitor. The default 0
     * matches none of them.
     */
    private int role;
    /**
     * Voice room role code. A value of 2, or the default 0, makes both isAnchor and
     * isLantaRenListener false.
     */
    private int voice_room_role;
    /**
     * Each of these four ints is turned into a boolean by its isHidden helper, which is true only
     * for 1.
     */
    private int hidden_fraction;
    private int hidden_gift;
    private int hidden_medal;
    private int hidden_my_guard;
    /**
     * isSealAccount compares this with -1, so the default 0 reads as not sealed.
     */
    private int status;
    private int new_follow_me_num;
    private int rank_value;
    private boolean blacking;
    private boolean can_cancellation;
    private boolean can_forbidden;
    /**
     * Read by isForbidden and changed by setForbidden. can_forbidden is a separate flag, and
     * neither field updates the other.
     */
    private boolean forbidden;
    private boolean can_kick;
    private boolean following;
    private boolean guide_follow;
    private boolean guide_ring;
    private boolean hidden_dialog_icon;
    private boolean is_bind_mobile;
    private boolean is_bind_weixin;
    private boolean is_black;
    private boolean is_blur;
    private boolean is_free_close_matching;
    private boolean is_like_audio;
    /**
     * Read directly by isIs_new_user and, together with id, by shouldShowNewUserTag.
     */
    private boolean is_new_user;
    private boolean is_ringed;
    /**
     * isAuthIdCard returns this flag, so it and isIs_show_id_card_icon always agree.
     */
    private boolean is_show_id_card_icon;
    private boolean is_support_love_tree;
    private boolean is_support_quick_reply;
    private boolean is_visitor;
    private boolean select;
    private boolean show_audio_guide;
    private boolean show_quick_reply;
    /**
     * List fields like this one are returned by reference, so a caller that edits the list changes
     * this User's list too. Any list never filled is null.
     */
    private List<Album> albums;
    private AvatarFrameInfo avatar_frame_info;
    private UserTag books;
    private Level charm_level_info;
    private ChatAssistantMenu chat_assistant_menu;
    private ChatRewardGuide chat_reward_guide;
    private UserItem diamond_info;
    private Family family;
    private UserTag foots;
    private Level fortune_level_info;
    private List<WishChild> gift_num_list;
    private GuardInfo guard_info;
    private GuideProfile guide_update_profile;
    private TagInfo id_tag;
    private IntimacyInfo intimacy_info;
    private Level live_level_info;
    private LoveTreeTag love_tree_tag;
    private List<Medals> medals;
    private List<AppMenu> menus;
    private Mount mount_info;
    private UserTag movies;
    private UserTag musics;
    /**
     * A list of nameplate URLs kept apart from the single nameplate_url string; nothing here
     * derives one from the other.
     */
    private List<String> nameplate_urls;
    private UserDynamic newest_feed;
    private List<TagInfo> noble_big_tags;
    private UserTag personal_tags;
    /**
     * Declared as Object, so callers must test its runtime type before casting.
     */
    private Object profile_card_info;
    private TagInfo room_tag;
    private List<Menu> setting_menus;
    private UserTag sports;
    /**
     * Likewise kept apart from the single super_number string.
     */
    private List<String> super_numbers;
    private TagInfo supper_star_tag;
    private TagInfo tag;
    private TaskGuide task_guide;
    private List<AppMenu> top_menus;
    private UserTag tours;
    private List<Gift> user_gifts;
    private List<TagInfo> week_rank_tags;

    public String getAge() {
        return age;
    }

    public String getAnti_fraud_tip() {
        return anti_fraud_tip;
    }

    public String getAttractive_part() {
        return attractive_part;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public String getAudio_status_text() {
        return audio_status_text;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public String getAuth_status_text() {
        return auth_status_text;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getChat_noble_icon_url() {
        return chat_noble_icon_url;
    }

    public String getChat_placeholder() {
        return chat_placeholder;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getCover_preview_url() {
        return cover_preview_url;
    }

    public String getCover_status_text() {
        return cover_status_text;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getDescription() {
        return description;
    }

    public String getEducation() {
        return education;
    }

    public String getEnter_svga_url() {
        return enter_svga_url;
    }

    public String getFull_noble_icon_url() {
        return full_noble_icon_url;
    }

    public String getHeight_text() {
        return height_text;
    }

    public String getHome_city_name() {
        return home_city_name;
    }

    public String getHome_province_name() {
        return home_province_name;
    }

    public String getIncome() {
        return income;
    }

    public String getKick_surplus_num_text() {
        return kick_surplus_num_text;
    }

    public String getKick_tip() {
        return kick_tip;
    }

    public String getLive_level_text() {
        return live_level_text;
    }

    public String getLocation_text() {
        return location_text;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getMedium_noble_icon_url() {
        return medium_noble_icon_url;
    }

    public String getMic_number_text() {
        return mic_number_text;
    }

    public String getMonologue() {
        return monologue;
    }

    public String getNameplate_url() {
        return nameplate_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public String getNoble_client_url() {
        return noble_client_url;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public String getNoble_icon_svga_url() {
        return noble_icon_svga_url;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOnline_status_bg_icon() {
        return online_status_bg_icon;
    }

    public String getPhysique() {
        return physique;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }

    public String getReal_person_auth_text() {
        return real_person_auth_text;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getScore_text() {
        return score_text;
    }

    public String getSelect_tab() {
        return select_tab;
    }

    public String getSpecial_effects_type() {
        return special_effects_type;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getSub_nickname() {
        return sub_nickname;
    }

    public String getSub_noble_icon_url() {
        return sub_noble_icon_url;
    }

    public String getSuper_number() {
        return super_number;
    }

    public String getVideo_dating_price_text() {
        return video_dating_price_text;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public String getVisit_at_text() {
        return visit_at_text;
    }

    public String getVisit_num_text() {
        return visit_num_text;
    }

    public String getVisit_tag() {
        return visit_tag;
    }

    public String getWeight_text() {
        return weight_text;
    }

    public String getWeixin_nickname() {
        return weixin_nickname;
    }

    public String getPunish_free_num_text() {
        return punish_free_num_text;
    }

    public String getAudio_like_num() {
        return audio_like_num;
    }

    public String getFollow_me_num() {
        return follow_me_num;
    }

    public void setFollow_me_num(String follow_me_num) {
        this.follow_me_num = follow_me_num;
    }

    public long getGift_version_code() {
        return gift_version_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public int getCall_guide_delay_time() {
        return call_guide_delay_time;
    }

    public int getCall_guide_time() {
        return call_guide_time;
    }

    public int getClose_chat_matching() {
        return close_chat_matching;
    }

    public int getCover_status() {
        return cover_status;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    /**
     * disturb_status has no boolean helper here, so callers read the int directly. The setter
     * changes it in place.
     */
    public void setDisturb_status(int disturb_status) {
        this.disturb_status = disturb_status;
    }

    public int getFeed_notice_status() {
        return feed_notice_status;
    }

    public int getFree_chat_num() {
        return free_chat_num;
    }

    /**
     * Stored as given with no bounds check, so any value, even a negative one, is kept.
     */
    public void setFree_chat_num(int free_chat_num) {
        this.free_chat_num = free_chat_num;
    }

    public int getFull_voice_room_status() {
        return full_voice_room_status;
    }

    public int getGift_svga_status() {
        return gift_svga_status;
    }

    public int getGuard_status() {
        return guard_status;
    }

    public int getHidden_chat_profit() {
        return hidden_chat_profit;
    }

    public int getMedal_num() {
        return medal_num;
    }

    public int getMount_svga_status() {
        return mount_svga_status;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getNotify_sound_status() {
        return notify_sound_status;
    }

    public int getNotify_vibration_status() {
        return notify_vibration_status;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public int getSex() {
        return sex;
    }

    public int getToday_fate_status() {
        return today_fate_status;
    }

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public int getRole() {
        return role;
    }

    public int getVoice_room_role() {
        return voice_room_role;
    }

    public int getHidden_fraction() {
        return hidden_fraction;
    }

    public int getHidden_gift() {
        return hidden_gift;
    }

    public int getHidden_medal() {
        return hidden_medal;
    }

    public int getHidden_my_guard() {
        return hidden_my_guard;
    }

    public int getStatus() {
        return status;
    }

    public int getNew_follow_me_num() {
        return new_follow_me_num;
    }

    /**
     * new_follow_me_num is an int and follow_me_num is text. Each has its own setter, and the two
     * are not tied together.
     */
    public void setNew_follow_me_num(int new_follow_me_num) {
        this.new_follow_me_num = new_follow_me_num;
    }

    public int getRank_value() {
        return rank_value;
    }

    public boolean isBlacking() {
        return blacking;
    }

    /**
     * Changes only blacking; is_black is a separate field and is not touched here.
     */
    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public boolean isCan_cancellation() {
        return can_cancellation;
    }

    public boolean isCan_forbidden() {
        return can_forbidden;
    }

    public boolean isCan_kick() {
        return can_kick;
    }

    public boolean isFollowing() {
        return following;
    }

    /**
     * Lets code flip the follow state in place; nothing here changes follow_me_num along with it.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public boolean isGuide_ring() {
        return guide_ring;
    }

    public boolean isHidden_dialog_icon() {
        return hidden_dialog_icon;
    }

    public boolean isIs_bind_mobile() {
        return is_bind_mobile;
    }

    /**
     * The mobile and weixin binding flags each have a setter, so either can be changed in place
     * without reloading the User.
     */
    public void setIs_bind_mobile(boolean is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public boolean isIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setIs_bind_weixin(boolean is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

    public boolean isIs_black() {
        return is_black;
    }

    public boolean isIs_blur() {
        return is_blur;
    }

    public boolean isIs_free_close_matching() {
        return is_free_close_matching;
    }

    public boolean isIs_like_audio() {
        return is_like_audio;
    }

    public boolean isIs_new_user() {
        return is_new_user;
    }

    /** the "new user" tag shows on a new user's rows, not on the viewer's own */
    public boolean shouldShowNewUserTag(int viewerId) {
        // Example: is_new_user true, id 42 and viewerId 7 give true. With viewerId 42 the viewer
        // is looking at their own row, so the result is false.
        return is_new_user && getId() != viewerId;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    /**
     * Changes only is_ringed; guide_ring is a separate flag and stays as it is.
     */
    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public boolean isIs_show_id_card_icon() {
        return is_show_id_card_icon;
    }

    public boolean isIs_support_love_tree() {
        return is_support_love_tree;
    }

    public boolean isIs_support_quick_reply() {
        return is_support_quick_reply;
    }

    public boolean isIs_visitor() {
        return is_visitor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // A setter is given, so code can toggle select on a User in place, for example inside a
        // list.
        this.select = select;
    }

    public boolean isShow_audio_guide() {
        return show_audio_guide;
    }

    public boolean isShow_quick_reply() {
        return show_quick_reply;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public UserTag getBooks() {
        return books;
    }

    public Level getCharm_level_info() {
        return charm_level_info;
    }

    public ChatAssistantMenu getChat_assistant_menu() {
        return chat_assistant_menu;
    }

    public ChatRewardGuide getChat_reward_guide() {
        return chat_reward_guide;
    }

    public UserItem getDiamond_info() {
        return diamond_info;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        // Replaces only the Family reference. role is a separate int, so isInFamily and the other
        // role helpers do not change when this is called.
        this.family = family;
    }

    public UserTag getFoots() {
        return foots;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public List<WishChild> getGift_num_list() {
        return gift_num_list;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public GuideProfile getGuide_update_profile() {
        return guide_update_profile;
    }

    public TagInfo getId_tag() {
        return id_tag;
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }

    public LoveTreeTag getLove_tree_tag() {
        return love_tree_tag;
    }

    public List<Medals> getMedals() {
        return medals;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public Mount getMount_info() {
        return mount_info;
    }

    public UserTag getMovies() {
        return movies;
    }

    public UserTag getMusics() {
        return musics;
    }

    public List<String> getNameplate_urls() {
        return nameplate_urls;
    }

    public UserDynamic getNewest_feed() {
        return newest_feed;
    }

    public List<TagInfo> getNoble_big_tags() {
        return noble_big_tags;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public Object getProfile_card_info() {
        return profile_card_info;
    }

    public TagInfo getRoom_tag() {
        return room_tag;
    }

    public List<Menu> getSetting_menus() {
        return setting_menus;
    }

    public UserTag getSports() {
        return sports;
    }

    public List<String> getSuper_numbers() {
        return super_numbers;
    }

    public TagInfo getSupper_star_tag() {
        return supper_star_tag;
    }

    public TagInfo getTag() {
        return tag;
    }

    public TaskGuide getTask_guide() {
        return task_guide;
    }

    public List<AppMenu> getTop_menus() {
        return top_menus;
    }

    public UserTag getTours() {
        return tours;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public List<TagInfo> getWeek_rank_tags() {
        return week_rank_tags;
    }

    /** sex 1 = man */
    public boolean isMan() {
        return sex == 1;
    }

    /** sex 0 = woman */
    public boolean isWomen() {
        return sex == 0;
    }

    public String getStrId() {
        // Example: id 42 gives "42", and a negative id keeps its minus sign.
        return String.valueOf(id);
    }

    /** the remark the viewer gave, else the nickname */
    public String getShowName() {
        // TextUtils.isEmpty is true for null or zero-length text. So remark "r" with nickname "n"
        // gives "r", and a null remark gives "n". If both are empty, the nickname is returned as
        // it is, possibly null.
        return android.text.TextUtils.isEmpty(remark) ? nickname : remark;
    }

    public boolean isNoble() {
        return noble_level > 0;
    }

    public boolean isRealAuthPerson() {
        return real_person_status == 1;
    }

    public boolean isAuthIdCard() {
        return is_show_id_card_icon;
    }

    public boolean isLiving() {
        return full_voice_room_status == 1;
    }

    /** status -1: the account is sealed */
    public boolean isSealAccount() {
        return status == -1;
    }

    public boolean isVideoCover() {
        // The isEmpty check runs first, so contains is never called on null. The match is a plain,
        // case-sensitive substring test, so "a.mp4?x=1" counts and "a.MP4" does not.
        return !android.text.TextUtils.isEmpty(cover_url) && cover_url.contains(".mp4");
    }

    public boolean isGiftSpecialEffectShieldingClose() {
        return gift_svga_status == 0;
    }

    public boolean isMountSpecialEffectShieldingClose() {
        return mount_svga_status == 0;
    }

    public boolean isVivid() {
        // Both switches must be exactly 1. When either one is 0, the matching ShieldingClose
        // helper is true instead.
        return gift_svga_status == 1 && mount_svga_status == 1;
    }

    public boolean isAudioOpen() {
        // Like the other status helpers, this compares with 1, so an unfilled User reads as
        // closed.
        return audio_status == 1;
    }

    public boolean isVideoOpen() {
        return cover_status == 1;
    }

    public boolean isMicOpen() {
        return mic_status == 1;
    }

    /** family roles as in Family: 1 patriarch, 2 elder, 3 member, 4 visitor */
    public boolean isInFamily() {
        // Visitors (4) and the default 0 are outside the family. Example: role 3 gives true here
        // but false from isManager.
        return role == 1 || role == 2 || role == 3;
    }

    public boolean isPatriarch() {
        return role == 1;
    }

    public boolean isElder() {
        return role == 2;
    }

    public boolean isManager() {
        // Only the patriarch and the elder count as managers; a member (3) does not.
        return isPatriarch() || isElder();
    }

    public boolean isFamilyManager() {
        // Delegates to isManager, so the two always give the same answer.
        return isManager();
    }

    public boolean isVisitor() {
        return role == 4;
    }

    /** voice room roles: 1 anchor (host), 3 listener */
    public boolean isAnchor() {
        return voice_room_role == 1;
    }

    public boolean isLantaRenListener() {
        return voice_room_role == 3;
    }

    public boolean isHiddenFraction() {
        return hidden_fraction == 1;
    }

    public boolean isHiddenGift() {
        return hidden_gift == 1;
    }

    public boolean isHiddenMedal() {
        return hidden_medal == 1;
    }

    public boolean isHiddenMyGuard() {
        return hidden_my_guard == 1;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    /** the supplement-profile guide shown in chat */
    public static class GuideProfile extends com.app.model.protocol.BaseProtocol {
        /**
         * Four read-only strings with getters only. An instance is reached from a User through
         * getGuide_update_profile, which is null when no guide was filled.
         */
        private String title;
        private String content;
        private String click_url;
        private String button_content;

        public String getButton_content() {
            return button_content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getClick_url() {
            return click_url;
        }
    }

    public void setCover_status_text(String cover_status_text) {
        this.cover_status_text = cover_status_text;
    }

    public void setCover_status(int cover_status) {
        this.cover_status = cover_status;
    }

    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }

    public int getId_card_status() {
        return id_card_status;
    }

    /**
     * Stored apart from id_card_status_text, so keeping the code and its text consistent takes
     * both setter calls.
     */
    public void setId_card_status(int id_card_status) {
        this.id_card_status = id_card_status;
    }

    public String getId_card_status_text() {
        return id_card_status_text;
    }

    public void setId_card_status_text(String id_card_status_text) {
        this.id_card_status_text = id_card_status_text;
    }

    public String getAvatar_frame_url() {
        return avatar_frame_url;
    }

    /**
     * Replaces the IntimacyInfo reference outright, so this User no longer holds the previous
     * object.
     */
    public void setIntimacy_info(IntimacyInfo intimacy_info) {
        this.intimacy_info = intimacy_info;
    }

    public String getSub_avatar_title() {
        return sub_avatar_title;
    }

    public String getSub_album_title() {
        return sub_album_title;
    }

    public String getSub_audio_title() {
        return sub_audio_title;
    }

    public String getSub_base_profile_title() {
        return sub_base_profile_title;
    }

    public int getVideo_goddess_status() {
        return video_goddess_status;
    }

    public boolean isShowGoldProfit() {
        return show_gold_profit;
    }

    /** the user's live room, to open it (owner: this user) */
    public Room toRoom() {
        // A new Room is built on each call, so changes to it never reach this User or the rooms
        // from other calls. Only user_id is set, so room_notice stays null. Example: id 42 gives a
        // Room whose getUser_id returns 42.
        Room room = new Room();
        room.setUser_id(getId());
        return room;
    }
}
