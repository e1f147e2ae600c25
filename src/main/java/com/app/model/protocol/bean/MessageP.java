/*
 * Holds one message envelope whose model string names which of its many payload fields carries the
 * content. Each isX predicate compares model with one fixed keyword. getMessages walks those
 * predicates in turn and returns the matching payload as an untyped Object, while getDialog hands
 * back the first dialog directly. reset clears model, report_url, the two numbers and a set of
 * payload fields, which lets the instance be filled again; the remaining members are plain getters
 * and setters with no checks.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

public class MessageP {

    /**
     * Payload fields, one per model keyword. getMessages returns the single one selected by model,
     * so the others are ignored there even when they are non-null.
     */
    private AirDropActivities airdrop;
    private List<ChatMsgDM> chats;
    private List<AgoraDialog> dialogs;
    /**
     * Plain int stored as given; 0 is both its default and the value reset writes back.
     */
    private int error_code;
    private MemberGroup family;
    private List<Chat> family_chats;
    private Gift gift;
    private MemberGroup group;
    private List<Chat> group_chats;
    private InterAction interaction;
    private LiveFight live_fight;
    private ValnoTo lucky_bag;
    /**
     * 徽章信息
     **/
    private MedalWS medal;
    /**
     * Discriminator for the whole envelope; a null or unrecognised keyword makes every isX false
     * and getMessages return null.
     */
    private String model;
    private Notify notify;
    private long now_at;
    private Operation operation;
    private RechargeOrder order;
    private Popup popup;
    private RedPacket red;
    private String report_url;
    private Room room;
    private List<RoomChat> room_chats;
    private RoomRank room_rank;
    private SystemNotify system_notify;
    private Televisions television;
    private LantaRen voice_room;
    private List<RoomChat> voice_room_chats;

    public AirDropActivities getAirdrop() {
        return airdrop;
    }

    public List<ChatMsgDM> getChats() {
        return chats;
    }

    public AgoraDialog getDialog() {
        // Returns the first element of dialogs, or null when the list is null or empty. For
        // example, a list of two dialogs yields the one at index 0, and the second is reachable
        // only through getDialogs.
        if (null != dialogs && dialogs.size() > 0) {
            return dialogs.get(0);
        }
        return null;
    }

    public List<AgoraDialog> getDialogs() {
        return dialogs;
    }

    public int getError_code() {
        return error_code;
    }

    public MemberGroup getFamily() {
        return family;
    }

    public List<Chat> getFamily_chats() {
        return family_chats;
    }

    public Gift getGift() {
        return gift;
    }

    public MemberGroup getGroup() {
        return group;
    }

    public List<Chat> getGroup_chats() {
        return group_chats;
    }

    public InterAction getInteraction() {
        return interaction;
    }

    public LiveFight getLive_fight() {
        return live_fight;
    }

    public ValnoTo getLucky_bag() {
        return lucky_bag;
    }

    public MedalWS getMedal() {
        return medal;
    }

    public Object getMessages() {
        // The payload is chosen by model. All keywords are distinct, so at most one branch
        // matches, and the order of the checks does not change the result. The caller must know
        // the model to cast the Object: for example, model "chat" returns chats, a List of
        // ChatMsgDM, while a null or unknown model falls through to null. The selected field may
        // itself be null.
        if (isChat()) {
            return chats;
        } else if (isRoomChats()) {
            return room_chats;
        } else if (isRoomRank()) {
            return room_rank;
        } else if (isRoom()) {
            return room;
        } else if (isInterAction()) {
            return interaction;
        } else if (isGift()) {
            return gift;
        } else if (isDialog()) {
            return dialogs;
        } else if (isGroupChats()) {
            return group_chats;
        } else if (isFamilyChats()) {
            return family_chats;
        } else if (isGroup()) {
            return group;
        } else if (isPopup()) {
            return popup;
        } else if (isRedPacket()) {
            return red;
        } else if (isOrder()) {
            return order;
        } else if (isSystemNotify()) {
            return system_notify;
        } else if (isOperation()) {
            return operation;
        } else if (isFamily()) {
            return family;
        } else if (isNotify()) {
            return notify;
        } else if (isTelevision()) {
            return television;
        } else if (isLantaRen() || isFullLantaRen()) {
            return voice_room;
        } else if (isLantaRenChats()) {
            return voice_room_chats;
        } else if (isLiveFight()) {
            return live_fight;
        } else if (isValnoTo()) {
            return lucky_bag;
        } else if (isAirdrop()) {
            return airdrop;
        } else if (isMedal()) {
            return medal;
        }
        return null;
    }

    public String getModel() {
        return model;
    }

    public Notify getNotify() {
        return notify;
    }

    public long getNow_at() {
        return now_at;
    }

    public Operation getOperation() {
        return operation;
    }

    public RechargeOrder getOrder() {
        return order;
    }

    public Popup getPopup() {
        return popup;
    }

    public RedPacket getRed() {
        return red;
    }

    public String getReport_url() {
        return report_url;
    }

    public Room getRoom() {
        return room;
    }

    public List<RoomChat> getRoom_chats() {
        return room_chats;
    }

    public RoomRank getRoom_rank() {
        return room_rank;
    }

    public SystemNotify getSystem_notify() {
        return system_notify;
    }

    public Televisions getTelevision() {
        return television;
    }

    public LantaRen getVoice_room() {
        return voice_room;
    }

    public List<RoomChat> getVoice_room_chats() {
        return voice_room_chats;
    }

    public boolean isAirdrop() {
        // Each predicate below is a null-safe, exact, case-sensitive TextUtils.equals against
        // model, so a null model gives false everywhere.
        return TextUtils.equals("airdrop", model);
    }

    public boolean isChat() {
        return TextUtils.equals("chat", model);
    }

    public boolean isDialog() {
        return TextUtils.equals("dialog", model);
    }

    public boolean isFamily() {
        return TextUtils.equals("family", model);
    }

    public boolean isFamilyChats() {
        return TextUtils.equals("family_chats", model);
    }

    public boolean isFullLantaRen() {
        // This keyword carries a suffix, and the match is exact, so a model of plain
        // full_voice_room returns false.
        return TextUtils.equals("full_voice_room_v1", model);
    }

    public boolean isGift() {
        return TextUtils.equals("gift", model);
    }

    public boolean isGroup() {
        return TextUtils.equals("group", model);
    }

    public boolean isGroupChats() {
        return TextUtils.equals("group_chats", model);
    }

    public boolean isInterAction() {
        return TextUtils.equals("interaction", model);
    }

    public boolean isLiveFight() {
        return TextUtils.equals("live_fight", model);
    }

    public boolean isValnoTo() {
        // Matches lucky_bag, whose payload is held in the lucky_bag field of type ValnoTo.
        return TextUtils.equals("lucky_bag", model);
    }

    public boolean isMedal() {
        return TextUtils.equals("medal", model);
    }

    public boolean isNotify() {
        return TextUtils.equals("notify", model);
    }

    public boolean isOperation() {
        return TextUtils.equals("operation", model);
    }

    public boolean isOrder() {
        return TextUtils.equals("order", model);
    }

    public boolean isPopup() {
        return TextUtils.equals("popup", model);
    }

    public boolean isRedPacket() {
        // The keyword here is the short red, matching the red field that holds the RedPacket.
        return TextUtils.equals("red", model);
    }

    public boolean isRoom() {
        return TextUtils.equals("room", model);
    }

    public boolean isRoomChats() {
        return TextUtils.equals("room_chats", model);
    }

    public boolean isRoomRank() {
        return TextUtils.equals("room_rank", model);
    }

    public boolean isSystemNotify() {
        return TextUtils.equals("system_notify", model);
    }

    public boolean isTelevision() {
        return TextUtils.equals("television", model);
    }

    public boolean isLantaRen() {
        return TextUtils.equals("voice_room", model);
    }

    public boolean isLantaRenChats() {
        return TextUtils.equals("voice_room_chats", model);
    }

    /**
     * 重置数据
     **/
    public void reset() {
        // With model null, every isX is false and getMessages returns null after reset, whatever
        // any payload field still holds.
        model = null;
        report_url = null;
        // Numbers go back to 0, the same values a new instance starts with.
        now_at = 0;
        error_code = 0;
        // Payload references are dropped, not emptied in place, so lists handed out earlier by the
        // getters keep their contents.
        chats = null;
        group_chats = null;
        family_chats = null;
        group = null;
        family = null;
        dialogs = null;
        room_chats = null;
        voice_room_chats = null;
        room_rank = null;
        room = null;
        interaction = null;
        gift = null;
        popup = null;
        red = null;
        order = null;
        operation = null;
        system_notify = null;
        voice_room = null;
        notify = null;
        television = null;
    }

    public void setAirdrop(AirDropActivities airdrop) {
        this.airdrop = airdrop;
    }

    public void setChats(List<ChatMsgDM> chats) {
        this.chats = chats;
    }

    public void setDialogs(List<AgoraDialog> dialogs) {
        this.dialogs = dialogs;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setFamily(MemberGroup family) {
        this.family = family;
    }

    public void setFamily_chats(List<Chat> family_chats) {
        this.family_chats = family_chats;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setGroup(MemberGroup group) {
        this.group = group;
    }

    public void setGroup_chats(List<Chat> group_chats) {
        this.group_chats = group_chats;
    }

    public void setInteraction(InterAction interaction) {
        this.interaction = interaction;
    }

    public void setLive_fight(LiveFight live_fight) {
        this.live_fight = live_fight;
    }

    public void setLucky_bag(ValnoTo lucky_bag) {
        this.lucky_bag = lucky_bag;
    }

    public void setMedal(MedalWS medal) {
        this.medal = medal;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setOrder(RechargeOrder order) {
        this.order = order;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public void setRed(RedPacket red) {
        this.red = red;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setRoom_chats(List<RoomChat> room_chats) {
        this.room_chats = room_chats;
    }

    public void setRoom_rank(RoomRank room_rank) {
        this.room_rank = room_rank;
    }

    public void setSystem_notify(SystemNotify system_notify) {
        this.system_notify = system_notify;
    }

    public void setTelevision(Televisions television) {
        this.television = television;
    }

    public void setVoice_room(LantaRen voice_room) {
        this.voice_room = voice_room;
    }

    public void setVoice_room_chats(List<RoomChat> voice_room_chats) {
        this.voice_room_chats = voice_room_chats;
    }
}
