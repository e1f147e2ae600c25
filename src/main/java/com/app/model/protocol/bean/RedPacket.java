/*
 * Carries one red packet and its context: scene and scene id, sender and opener details, three
 * Level infos, amounts and limits, status texts, and a success flag with a message. The
 * three-argument constructor builds a send request and derives sendRedPacket from the action once.
 * The scene checks and isUserRedPacket instead compare scene or action on every call. Setters for
 * scene, action, the display fields, the limits and the status let a constructed object be filled
 * in before use.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RedPacket extends BaseProtocol {
    /**
     * Leaves every field at its default: strings and Level infos null, ints 0 and booleans false.
     * isSendRedPacket, every scene check and isUserRedPacket therefore all return false.
     */
    public RedPacket() {
    }

    /** a red packet to send: what to do ("send_redpacket" opens the send form), where (scene "chat", "live" ...) and the scene's id */
    public RedPacket(String action, String scene, String scene_id) {
        // sendRedPacket is computed only here, so a later setAction changes action but not this
        // flag. Example: new RedPacket("send_redpacket", "chat", "7") gives isSendRedPacket true
        // and isFromChat true. Calling setAction("user") afterwards makes isUserRedPacket true
        // while isSendRedPacket stays true.
        this.action = action;
        // equals is called on the literal, so a null action yields false instead of throwing.
        this.sendRedPacket = "send_redpacket".equals(action);
        this.scene = scene;
        this.scene_id = scene_id;
    }

    private int id;
    /** the opener is a family tourist */
    private boolean is_visitor;
    /**
     * There is no setter for systemRedPacket, so it stays false unless assigned from outside.
     */
    private boolean systemRedPacket;
    private boolean sendRedPacket;
    private int status;
    private String status_text;
    private String description;
    private String scene;
    private String from;
    private String scene_id;
    private String voice_room_id;
    private String title;
    private String name;
    private boolean available;
    private String action;
    private String nickname;
    private String noble_frame_url;
    private String noble_icon_url;
    /**
     * These are three separate Level objects, and each may be null, so callers must check before
     * reading a level.
     */
    private Level fortune_level_info;
    private Level charm_level_info;
    private Level live_level_info;
    private int real_person_status;
    private String avatar_url;
    private int sex;
    private String client_url;
    private String bottom_tip;
    private boolean realAuthPerson;
    private String button_content;
    private int show_seconds;
    private int sender_id;
    /**
     * amount is text while diamond_amount and the limits are ints. The two are never compared or
     * converted here.
     */
    private String amount;
    private String unit_text;
    private int red_id;
    private int diamond_amount;
    /**
     * The limits have setters but no checks. For example, setMin_amount(10) followed by
     * setMax_amount(5) is accepted, so any range check belongs to the caller.
     */
    private int min_amount;
    private int min_number;
    private int max_amount;
    private int max_number;
    private String default_title;
    private String family_id;
    private boolean success;
    private String message;

    public int getId() {
        return id;
    }

    public boolean isSystemRedPacket() {
        return systemRedPacket;
    }

    /** a packet a user sent, shown to another (action "user", as the chats set it) */
    public boolean isUserRedPacket() {
        // Reads action on each call, so the result follows setAction, and a null action gives
        // false. A packet built with "send_redpacket" is not a user packet until its action
        // changes.
        return "user".equals(action);
    }

    public boolean isSendRedPacket() {
        return sendRedPacket;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getDescription() {
        return description;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Changing scene changes the scene-check answers at once, because those methods read scene on
     * every call.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getFrom() {
        return from;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    /** the packet's scene: "voice_room" (a voice room's), "family", "group", "live" or "chat" */
    public boolean isFromLantaRen() {
        // This is an exact, case-sensitive match. A scene such as "Voice_room", or null, makes
        // this check and the other four return false. Because the five literals differ, at most
        // one of them is true for any scene.
        return "voice_room".equals(scene);
    }

    public String getVoice_room_id() {
        return voice_room_id;
    }

    public boolean isFromFamily() {
        return "family".equals(scene);
    }

    public boolean isFromGroup() {
        return "group".equals(scene);
    }

    public boolean isFromLive() {
        return "live".equals(scene);
    }

    public boolean isFromChat() {
        return "chat".equals(scene);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(Level fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public Level getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(Level charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(Level live_level_info) {
        this.live_level_info = live_level_info;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getBottom_tip() {
        return bottom_tip;
    }

    /**
     * realAuthPerson has no setter and is separate from real_person_status, which does have one,
     * so setting the status never changes this flag.
     */
    public boolean isRealAuthPerson() {
        return realAuthPerson;
    }

    public String getButton_content() {
        return button_content;
    }

    public int getShow_seconds() {
        return show_seconds;
    }

    public int getSender_id() {
        return sender_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getUnit_text() {
        return unit_text;
    }

    public int getRed_id() {
        return red_id;
    }

    public int getDiamond_amount() {
        return diamond_amount;
    }

    public int getMin_amount() {
        return min_amount;
    }

    public int getMin_number() {
        return min_number;
    }

    public int getMax_amount() {
        return max_amount;
    }

    public int getMax_number() {
        return max_number;
    }

    public String getDefault_title() {
        return default_title;
    }

    public String getFamily_id() {
        return family_id;
    }

    /**
     * success is false by default, so an object that was never filled reads as failed. message is
     * a separate field and may be null either way.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Changes id only. red_id is a separate field with no setter, so the two can differ.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setMin_amount(int min_amount) {
        this.min_amount = min_amount;
    }

    public void setMax_amount(int max_amount) {
        this.max_amount = max_amount;
    }

    public void setMin_number(int min_number) {
        this.min_number = min_number;
    }

    public void setMax_number(int max_number) {
        this.max_number = max_number;
    }

    public boolean isIs_visitor() {
        return is_visitor;
    }

    public void setIs_visitor(boolean is_visitor) {
        this.is_visitor = is_visitor;
    }

    /**
     * setStatus and setStatus_text are independent, so update both to keep the code and its text
     * in step.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
