/*
 * Models one audio or video call: fields filled from the protocol payload, such as action, mode,
 * type, fr and the sender and receiver, sit beside call-screen flags like mute, speaker and
 * small-window state that only their setters change. The derived checks compare the raw strings
 * with TextUtils.equals, which tolerates null, so a missing field makes each such check false.
 * getShowUser and isBelongToMe read the logged-in user from BaseRuntimeData to work out which
 * party is which, while getUser looks only at action. Three nested holders carry matching,
 * heartbeat-challenge and small-window details.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AgoraDialog extends BaseProtocol {
    /**
     * Call state keyword read by isAccept, isReject, isCancel, isTimeout, isClose, isWait and
     * isCall; getUser also branches on the value call, so renaming a keyword here affects both
     * paths.
     */
    private String action;
    private String backend_mode;
    private int connect_wait_time;
    private String id;
    /**
     * Layout keyword: isFull matches full and isList matches list; any other value, null included,
     * fails both checks.
     */
    private String mode;
    private String receiver_num;
    private User receiver;
    private User sender;
    private String status;
    private String channel_no;
    private String token;
    /**
     * Only the value audio is recognised, by isAudio; every other value, including null, counts as
     * not audio.
     */
    private String type;
    private boolean is_support_talk;
    private boolean can_comment;
    private String client_url;
    /**
     * Numeric price stored next to per_minute_price_text; neither value is derived from the other
     * here, so both must be set together to stay consistent.
     */
    private int per_minute_price;
    private String per_minute_price_text;
    private String price_tip;
    private String fr_color;
    /**
     * Compared by isSpeedingFast against fast and by isOpposite against opposite; fr_color is
     * stored alongside it but never checked.
     */
    private String fr;
    private String call_from;
    private String bg_type;   //背景类型
    private String bg_url;    //背景图片,视频,svga
    private String bg_video_image_url;    // 视频预览图
    private String title;
    private String body;
    private int timeout;
    private String close_guide_content;  //关闭引导弹窗title
    private List<RedirectUrl> guide_lists;  //关闭引导弹窗内容列表
    private String tip;
    private String close_after_tip;     //结束播放后tip
    private String system_tip;
    private String remind;
    private MatchingInfo matching_info;
    private int delay_time;
    /***
     * 本地是否静音视频
     */
    private boolean isMuteVideo = false;
    /***
     * 对方是否静音视频
     */
    private boolean isRemoteMuteVideo = false;
    /***
     * 本地是否静音音频
     */
    private boolean isMuteAudio = false;
    /***
     * 对方是否静音音频
     */
    private boolean isRemoteMuteAudio = false;

    /**
     * Like the four mute flags above, starts false and changes only through its setter.
     */
    private boolean isSpeakerOpen = false;

    /**
     * The only local flag that starts true, so an object built with the default constructor treats
     * the local side as the current user until setLocalIsMe(false) is called.
     */
    private boolean localIsMe = true;
    private boolean isReverseCall = false;
    private boolean remoteYellow = false;
    private String yellowImageUrl;
    private boolean isICall = false;
    private boolean isCloseSmallWindow = false;
    private boolean is_support_guess = false;
    private boolean hasReverseUser = false;
    private boolean isNarrowDialog = false;

    public boolean isNarrowDialog() {
        return isNarrowDialog;
    }

    public void setNarrowDialog(boolean narrowDialog) {
        isNarrowDialog = narrowDialog;
    }


    public int getDialog_vague_status() {
        return dialog_vague_status;
    }

    public void setDialog_vague_status(int dialog_vague_status) {
        this.dialog_vague_status = dialog_vague_status;
    }

    /**
     * Any non-zero status counts as on: 1 or -1 both return true, and only 0 returns false.
     */
    public boolean isOpenVideoVague(){
        return dialog_vague_status!=0;
    }

    private String childType;
    private boolean close_need_guide;
    private int dialog_vague_status;
    private String vague_image_url;
    private String dialog_screenshot_url;
    private String dialog_tip;

    public String getDialog_screenshot_url() {
        return dialog_screenshot_url;
    }

    public void setDialog_screenshot_url(String dialog_screenshot_url) {
        this.dialog_screenshot_url = dialog_screenshot_url;
    }

    public String getDialog_tip() {
        return dialog_tip;
    }

    public void setDialog_tip(String dialog_tip) {
        this.dialog_tip = dialog_tip;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public boolean isClose_need_guide() {
        return close_need_guide;
    }

    public void setClose_need_guide(boolean close_need_guide) {
        this.close_need_guide = close_need_guide;
    }

    public String getClose_guide_content() {
        return close_guide_content;
    }

    public void setClose_guide_content(String close_guide_content) {
        this.close_guide_content = close_guide_content;
    }

    public String getVague_image_url() {
        return vague_image_url;
    }

    public void setVague_image_url(String vague_image_url) {
        this.vague_image_url = vague_image_url;
    }

    public List<RedirectUrl> getGuide_lists() {
        return guide_lists;
    }

    public void setGuide_lists(List<RedirectUrl> guide_lists) {
        this.guide_lists = guide_lists;
    }

    public String getCall_from() {
        return call_from;
    }

    public void setCall_from(String call_from) {
        this.call_from = call_from;
    }

    public void setHasReverseUser(boolean hasReverseUser) {
        this.hasReverseUser = hasReverseUser;
    }

    public boolean hasReverseUser() {
        return hasReverseUser;
    }

    public boolean isIs_support_guess() {
        return is_support_guess;
    }

    public void setIs_support_guess(boolean is_support_guess) {
        this.is_support_guess = is_support_guess;
    }

    public boolean isCloseSmallWindow() {
        return isCloseSmallWindow;
    }

    public void setCloseSmallWindow(boolean closeSmallWindow) {
        isCloseSmallWindow = closeSmallWindow;
    }

    public boolean isICall() {
        return isICall;
    }

    public void setICall(boolean ICall) {
        isICall = ICall;
    }

    public String getYellowImageUrl() {
        return yellowImageUrl;
    }

    public void setYellowImageUrl(String yellowImageUrl) {
        this.yellowImageUrl = yellowImageUrl;
    }

    public boolean isRemoteYellow() {
        return remoteYellow;
    }

    public void setRemoteYellow(boolean remoteYellow) {
        this.remoteYellow = remoteYellow;
    }

    public boolean isReverseCall() {
        return isReverseCall;
    }

    public void setReverseCall(boolean reverseCall) {
        isReverseCall = reverseCall;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing AgoraDialog; SmallInfo
     * further down is static and has no such tie.
     */
    public class MatchingInfo {
        private String content;
        private String icon_url;
        private String matching_text;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getMatching_text() {
            return matching_text;
        }

        public void setMatching_text(String matching_text) {
            this.matching_text = matching_text;
        }
    }

    public boolean isLocalIsMe() {
        return localIsMe;
    }

    public void setLocalIsMe(boolean localIsMe) {
        this.localIsMe = localIsMe;
    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    public boolean isRemoteMuteAudio() {
        return isRemoteMuteAudio;
    }

    public void setRemoteMuteAudio(boolean remoteMuteAudio) {
        isRemoteMuteAudio = remoteMuteAudio;
    }

    public boolean isSpeakerOpen() {
        return isSpeakerOpen;
    }

    public void setSpeakerOpen(boolean speakerOpen) {
        isSpeakerOpen = speakerOpen;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public boolean isRemoteMuteVideo() {
        return isRemoteMuteVideo;
    }

    public void setRemoteMuteVideo(boolean remoteMuteVideo) {
        isRemoteMuteVideo = remoteMuteVideo;
    }

    /**
     * Builds a new VideoForm from bg_url and bg_video_image_url on every call, so a later
     * setBg_url shows up in the next form but not in one already returned.
     */
    public VideoForm getVideoForm(){
        return new VideoForm(this.getBg_url(),this.getBg_video_image_url());
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public String getBg_video_image_url() {
        return bg_video_image_url;
    }

    public void setBg_video_image_url(String bg_video_image_url) {
        this.bg_video_image_url = bg_video_image_url;
    }

    public String getBg_type() {
        return bg_type;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public MatchingInfo getMatching_info() {
        return matching_info;
    }

    public void setMatching_info(MatchingInfo matching_info) {
        this.matching_info = matching_info;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setFr_color(String fr_color) {
        this.fr_color = fr_color;
    }

    public String getBackend_mode() {
        return backend_mode;
    }

    public void setBackend_mode(String backend_mode) {
        this.backend_mode = backend_mode;
    }

    public String getFr_color() {
        return fr_color;
    }

    public String getFr() {
        return fr;
    }

    public String getReceiver_num() {
        return receiver_num;
    }

    public void setReceiver_num(String receiver_num) {
        this.receiver_num = receiver_num;
    }

    public int getPer_minute_price() {
        return per_minute_price;
    }

    public void setPer_minute_price(int per_minute_price) {
        this.per_minute_price = per_minute_price;
    }

    public String getPer_minute_price_text() {
        return per_minute_price_text;
    }

    public void setPer_minute_price_text(String per_minute_price_text) {
        this.per_minute_price_text = per_minute_price_text;
    }

    public String getPrice_tip() {
        return price_tip;
    }

    public void setPrice_tip(String price_tip) {
        this.price_tip = price_tip;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public boolean isIs_support_talk() {
        return is_support_talk;
    }

    public void setIs_support_talk(boolean is_support_talk) {
        this.is_support_talk = is_support_talk;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public void setCan_comment(boolean can_comment) {
        this.can_comment = can_comment;
    }

    /**
     * Case-sensitive match on mode; FULL or null gives false.
     */
    public boolean isFull() {
        return TextUtils.equals(this.mode, "full");
    }

    public boolean isList() {
        return TextUtils.equals(this.mode, "list");
    }

    /**
     * True only when is_go_back equals 1, so 0, 2 or any other value returns false;
     * serialize=false keeps fastjson from writing this derived check out as an extra property,
     * which the other derived checks in this class lack.
     */
    @JSONField(serialize = false)
    public boolean isFinishActivity() {
        return is_go_back == 1;
    }

    public int getConnect_wait_time() {
        return connect_wait_time;
    }

    public void setConnect_wait_time(int connect_wait_time) {
        this.connect_wait_time = connect_wait_time;
    }

    /**
     * Integer flag whose only reading in this class is the equality test against 1 in
     * isFinishActivity.
     */
    private int is_go_back;

    public int getIs_go_back() {
        return is_go_back;
    }

    public void setIs_go_back(int is_go_back) {
        this.is_go_back = is_go_back;
    }

    public boolean isAudio() {
        // Returns true for type audio; video, any other text, or null all give false.
        return TextUtils.equals(type, "audio");
    }

    public boolean isAccept() {
        // The literal comes first here, but TextUtils.equals tolerates null on either side, so a
        // null action makes every action check return false.
        return TextUtils.equals("accept", action);
    }

    public boolean isReject() {
        return TextUtils.equals("reject", action);
    }

    public boolean isCancel() {
        return TextUtils.equals("cancel", action);
    }

    public boolean isTimeout() {
        return TextUtils.equals("timeout", action);
    }

    public boolean isClose() {
        return TextUtils.equals("close", action);
    }

    public boolean isWait() {
        return TextUtils.equals("wait", action);
    }

    public boolean isCall() {
        // Matches the same keyword getUser tests, so when this is true getUser returns the sender.
        return TextUtils.equals("call", action);
    }

    public boolean isSpeedingFast() {
        // Exact match on fr; fr_color plays no part in this check or in isOpposite.
        return TextUtils.equals("fast", fr);
    }

    public boolean isOpposite() {
        return TextUtils.equals("opposite", fr);
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClose_after_tip() {
        return close_after_tip;
    }

    public void setClose_after_tip(String close_after_tip) {
        this.close_after_tip = close_after_tip;
    }

    public String getSystem_tip() {
        return system_tip;
    }

    public void setSystem_tip(String system_tip) {
        this.system_tip = system_tip;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /***
     * 返回通话中的对方用户
     * @return
     */
    public User getShowUser() {
        // Expects a logged-in user in BaseRuntimeData and a non-null sender, since both are
        // dereferenced without checks; receiver may be null and is then returned as is.
        User user = BaseRuntimeData.getInstance().getUser();
        int my_id = user.getId();
        // Picks the party that is not the current user by testing only the sender: with my id 5,
        // sender 5 and receiver 9 it returns the receiver; with sender 9 it returns the sender
        // whatever the receiver id is.
        if (sender.getId() == my_id) {
            return receiver;
        } else {
            return sender;
        }
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public HeartBeatChallengeInfo getHeartbeat_challenge_info() {
        return heartbeat_challenge_info;
    }

    public void setHeartbeat_challenge_info(HeartBeatChallengeInfo heartbeat_challenge_info) {
        this.heartbeat_challenge_info = heartbeat_challenge_info;
    }

    private HeartBeatChallengeInfo heartbeat_challenge_info;

    /**
     * Non-static inner class like MatchingInfo; pay_tip_show_seconds is a plain int taken as
     * given, with no range check.
     */
    public class HeartBeatChallengeInfo {
        private String dialog_tip;
        private int pay_tip_show_seconds;
        private String pay_tip_title;
        private String svga_url;

        public String getDialog_tip() {
            return dialog_tip;
        }

        public void setDialog_tip(String dialog_tip) {
            this.dialog_tip = dialog_tip;
        }

        public int getPay_tip_show_seconds() {
            return pay_tip_show_seconds;
        }

        public void setPay_tip_show_seconds(int pay_tip_show_seconds) {
            this.pay_tip_show_seconds = pay_tip_show_seconds;
        }

        public String getPay_tip_title() {
            return pay_tip_title;
        }

        public void setPay_tip_title(String pay_tip_title) {
            this.pay_tip_title = pay_tip_title;
        }

        public String getSvga_url() {
            return svga_url;
        }

        public void setSvga_url(String svga_url) {
            this.svga_url = svga_url;
        }
    }

    /**
     * Starts false and changes only through its setter.
     */
    private boolean manual_close_dialog = false;

    public boolean isManual_close_dialog() {
        return manual_close_dialog;
    }

    public void setManual_close_dialog(boolean manual_close_dialog) {
        this.manual_close_dialog = manual_close_dialog;
    }

    /***
     * 发送方或接收方是否为当前用户
     * @return
     */
    public boolean isBelongToMe() {
        // Sender and receiver are null-checked before use, so with neither set the result is
        // false; the logged-in user itself must exist. Example: my id 5, sender null, receiver 5
        // returns true; sender 3, receiver 4 returns false.
        User user = BaseRuntimeData.getInstance().getUser();
        if ((getSender() != null && getSender().getId() == user.getId())
                || (getReceiver() != null && getReceiver().getId() == user.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Unlike getShowUser this never consults the logged-in user and relies on action alone: call
     * returns the sender, and any other action, null included, returns the receiver field.
     */
    public User getUser() {
        // 主动代表我
        if (TextUtils.equals(getAction(), "call")) {
            return getSender();
        } else { // 被动代表对方
            return receiver;
        }
    }

    public SmallInfo getSmall_info() {
        return small_info;
    }

    public void setSmall_info(SmallInfo small_info) {
        this.small_info = small_info;
    }

    private AgoraDialog.SmallInfo small_info;

    /**
     * Static nested class, so it can be created without an AgoraDialog; its status is an int,
     * unlike the outer status string.
     */
    public static class SmallInfo {
        private String descriptions;
        private String from_text;
        private int status;
        private String title;

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public String getFrom_text() {
            return from_text;
        }

        public void setFrom_text(String from_text) {
            this.from_text = from_text;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Lists most fields but leaves out connect_wait_time, is_support_talk, price_tip, childType,
     * is_go_back and heartbeat_challenge_info; matching_info and small_info print through
     * Object.toString because their classes define no toString, while sender and receiver use
     * User.toString.
     */
    @Override public String toString() {
        return "AgoraDialog{" +
            "id='" + id + '\'' +
            ", status='" + status + '\'' +
            ", channel_no='" + channel_no + '\'' +
            ", token='" + token + '\'' +
            ", action='" + action + '\'' +
            ", per_minute_price=" + per_minute_price +
            ", per_minute_price_text='" + per_minute_price_text + '\'' +
            ", mode='" + mode + '\'' +
            ", receiver=" + receiver +
            ", sender=" + sender +
            ", receiver_num='" + receiver_num + '\'' +
            ", backend_mode='" + backend_mode + '\'' +
            ", fr_color='" + fr_color + '\'' +
            ", fr='" + fr + '\'' +
            ", call_from='" + call_from + '\'' +
            ", matching_info=" + matching_info +
            ", delay_time=" + delay_time +
            ", bg_type='" + bg_type + '\'' +
            ", bg_url='" + bg_url + '\'' +
            ", bg_video_image_url='" + bg_video_image_url + '\'' +
            ", isMuteVideo=" + isMuteVideo +
            ", isRemoteMuteVideo=" + isRemoteMuteVideo +
            ", isMuteAudio=" + isMuteAudio +
            ", isRemoteMuteAudio=" + isRemoteMuteAudio +
            ", isSpeakerOpen=" + isSpeakerOpen +
            ", localIsMe=" + localIsMe +
            ", isReverseCall=" + isReverseCall +
            ", remoteYellow=" + remoteYellow +
            ", yellowImageUrl='" + yellowImageUrl + '\'' +
            ", isICall=" + isICall +
            ", isCloseSmallWindow=" + isCloseSmallWindow +
            ", is_support_guess=" + is_support_guess +
            ", hasReverseUser=" + hasReverseUser +
            ", client_url='" + client_url + '\'' +
            ", title='" + title + '\'' +
            ", body='" + body + '\'' +
            ", timeout=" + timeout +
            ", type='" + type + '\'' +
            ", close_need_guide=" + close_need_guide +
            ", close_guide_content='" + close_guide_content + '\'' +
            ", dialog_vague_status=" + dialog_vague_status +
            ", vague_image_url='" + vague_image_url + '\'' +
            ", guide_lists=" + guide_lists +
            ", tip='" + tip + '\'' +
            ", close_after_tip='" + close_after_tip + '\'' +
            ", system_tip='" + system_tip + '\'' +
            ", isNarrowDialog=" + isNarrowDialog +
            ", manual_close_dialog=" + manual_close_dialog +
            ", dialog_screenshot_url='" + dialog_screenshot_url + '\'' +
            ", remind='" + remind + '\'' +
            ", dialog_tip='" + dialog_tip + '\'' +
            ", can_comment=" + can_comment +
            ", small_info=" + small_info +
            '}';
    }
}
