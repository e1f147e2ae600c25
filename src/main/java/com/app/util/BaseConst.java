package com.app.util;

/**
 * Declares only static members and no constructor, so the compiler adds a public no-argument one,
 * but an instance would carry no state of its own. Every member is reached through the class name,
 * and because the nested classes are static, naming BaseConst.User.UID needs no BaseConst object
 * either.
 */
public class BaseConst {
    /**
     * A bare int with no unit fixed here; whether 500 means milliseconds or anything else is
     * decided only by the code that reads it, so check those readers before changing it. As a
     * compile-time constant, a new value is picked up only by classes compiled after the change.
     */
    public static final int UPDATE_UI_TIME = 500;

    /**
     * The five ids run 1 through 5 with no gaps or repeats, so each can be its own case in a
     * switch. None of them is 0, the default of an unset int field, so an id that was never
     * assigned matches none of the five.
     */
    public static class SystemId {
        public static final int ASSISTANT_ID = 1;// 小助手的id
        public static final int SERVICE_ID = 2;// 客服消息的id
        public static final int FAMILY_ID = 3;// 家族消息的id
        public static final int FAMILY_ID_TOURIST = 4;//游客
        public static final int NOTIFY = 5;// 系统通知
    }

    // 头像审核提示
    public static final String NEED_SHOW_UPLOAD_AVATAR_TIP = "need_show_upload_avatar_tip";

    /**
     * 静音
     */
    public static final String MUTE_AUDIO = "mute_audio";
    /**
     * 开麦
     */
    public static final String OPEN_AUDIO_SPEAKER = "open_audio_speaker";

    /**
     * As Strings, two fields with equal text are equal under equals and hash alike, so nothing can
     * tell them apart by value. Renaming a field leaves its value unchanged, while editing the
     * text changes it for every reader. In most keys from here down to THROW_BALL_NOTICE the text
     * is simply the field name in lower case, with USER_LOG_CAN_WRITE the exception.
     */
    public static final String AUTH_VERSION = "auth_version";// 用于版本标识

    /**
     * A String, not a number: "2.0" and "2" are different values under equals, so any comparison
     * must use the exact text, and ordering versions numerically would first need parsing.
     */
    public static final String API_VERSION = "2.0";

    public static final String CREATE_DYNAMIC_GUIDE_TIME = "create_dynamic_guide_time";// 发布动态引导第一步,显示时间

    public static final String SHOW_CREATE_DYNAMIC_GUIDE = "show_create_dynamic_guide";// 显示发布动态引导

    public static final String SHOW_FOLLOW_DYNAMIC_NOTICE = "show_follow_dynamic_notice";// 显示关注页面动态通知

    /**
     * This String key shares its field name with EventBus.SHOW_DYNAMIC_NOTICE_COUNT, which is the
     * int 16; the same name in two classes names two unrelated values, so the class prefix must
     * always be given.
     */
    public static final String SHOW_DYNAMIC_NOTICE_COUNT = "show_dynamic_notice_count";// 显示动态通知个数

    public static final String USER_VOICE_AUTO_PLAY = "user_voice_auto_play";// 动态语音自动播放

    /**
     * Unlike its neighbours, the text is not just the lowercased field name: it carries a client_
     * prefix, so a search for the key's text must use the full "client_user_log_can_write".
     */
    public static final String USER_LOG_CAN_WRITE = "client_user_log_can_write";// 是否已经开启记录

    /**
     * Declared without final, so it is not a compile-time constant: readers load the field when
     * they run rather than having the text copied into their class, and each read sees whatever
     * was last assigned before it. Changing it therefore needs no recompilation of readers.
     */
    public static String AGORA_APP_ID = "YOUR_AGORA_APP_ID";// agoraAPPID

    public static final String IS_SUPPORT_AIRDROP_LIVE = "is_support_airdrop_live";

    public static final String IS_SUPPORT_AIRDROP_FAMILY = "is_support_airdrop_family";

    /**
     * CAMERA_IS_USED and OPEN_CAMERA hold different text, so they are independent keys even though
     * both concern the camera; setting one leaves the other untouched.
     */
    public static final String CAMERA_IS_USED = "camera_is_used";

    public static final String OPEN_CAMERA = "open_camera"; // 开摄像头

    public static final String LIVE_LIST_FIRST = "live_list_first";// 用于标记首次开启

    public static final String FIRST_NEW_CHAT_LIST_GUIDE = "first_new_chat_list_guide";// 会话列表主人信息引导

    public static final String FAMILY_ID_HAS_CHANGED = "family_id_has_changed";// 家族id改变了

    public static final String MAN_ACCOST_GUIDE = "man_accost_guide";

    /**
     * P2P_VIDEO_GUIDE and SHOULD_P2P_VIDEO_GUIDE hold different text and so are separate keys;
     * reading one tells nothing about the other.
     */
    public static final String P2P_VIDEO_GUIDE = "p2p_video_guide";

    public static final String SHOULD_P2P_VIDEO_GUIDE = "should_p2p_video_guide";

    /**
     * Holds exactly the same text as OTHER.PAY_DIAMONDS_NO_TIP_NEXT, so the two names are equal
     * under equals and interchangeable wherever the value rather than the field is used.
     */
    public static final String PAY_DIAMONDS_NO_TIP_NEXT = "pay_diamonds_no_tip_next";

    public static final String TEENAGERS_TIME = "teenagers_time";// 青少年模式时间

    /**
     * The text reads teenages, not teenagers as in TEENAGERS_TIME above, so the two keys differ in
     * more than their suffix; the spelling must be kept character for character, since any other
     * spelling is a different value.
     */
    public static final String TEENAGES_PWD_KEY = "teenages_pwd_key";// 青少年模式密码

    public static final String THROW_BALL_NOTICE = "throw_ball_notice";

    /**
     * 聊天快捷输入类型
     */
    public static class QuickChat {
        /**
         * NONE takes 0, which is also what an int field or array slot holds before assignment, so
         * an unset type reads as NONE; the three input kinds follow as 1, 2 and 3 with no gaps.
         */
        public static final int NONE = 0;
        public static final int COMMON_WORDS = 1;
        public static final int TOPIC = 2;
        public static final int QUICK_VOICE = 3;
    }

    /**
     * 处理handlerMessage的what的值
     */
    public static class HandlerMessageWhat {

    }

    /**
     * 声网场景
     */
    public static class XAgoraSence {
        /**
         * As in QuickChat, NONE is 0, the default of an unassigned int, and the three scenes are
         * 1, 2 and 3, each distinct, so a switch over them can treat any other number as unknown.
         */
        public static final int NONE = 0; // 没有
        public static final int AGORA_DIALOG = 1; // 1v1视屏
        public static final int LIVE = 2; // 直播
        public static final int VOICE_ROOM = 3; // 语音房
    }

    /**
     * "系统提示窗口"的样式
     */
    public static class TipPopupStyle {
        /**
         * Five distinct lowercase texts. Being compile-time constant Strings, they can serve as
         * case labels in a switch on a String, which compares by equals; a null style passed to
         * such a switch throws NullPointerException instead of reaching the default branch.
         */
        public static final String LOVE_TREE = "love_tree";// 爱情背景
        public static final String BLOCK_LOGIN = "block_login";// 封号
        public static final String JOIN_FAMILY_LIMIT = "join_family_limit";// 加入家族限制等级
        public static final String FAST_DIALOG_LIMIT = "fast_dialog_limit";// 速配聊限制等级
        public static final String FIRST_RECHARGE = "first_recharge";// 首次充值提示
    }

    /**
     * 聊天页工具菜单-图标的常量
     */
    public static class ChatInputMenu {
        /**
         * Most texts are the field name in lower case, but ASSISTANT holds "iv_assistant" and
         * SENDREDPACKET holds "send_redpacket", so matching must use the text shown.
         * "send_redpacket" also equals FromType.SEND_REDPACKET and "gift" equals FromType.GIFT, so
         * those pairs cannot be told apart by value alone.
         */
        public static final String IMAGE = "image";// 图片
        public static final String CAMERA = "camera";// 拍照
        public static final String GIFT = "gift";// 礼物
        public static final String GUESSING_GAME = "guessing_game";// 猜拳
        public static final String VIDEO_CALL = "video_call";// 视频来电
        public static final String SENDREDPACKET = "send_redpacket";// 红包入口
        public static final String DICE = "dice";// 骰子
        public static final String TOPICS = "topics";// 话题
        public static final String ASSISTANT = "iv_assistant";// 示爱
        public static final String CONVERSATION = "conversation";
        public static final String LUCKY_BAG = "lucky_bag";
        public static final String LOVE_FLOWER = "love_flower";
    }

    /**
     * 真人认证的类型
     */
    public static class RealnameAuthType {
        /**
         * Two distinct texts; a value that equals neither of them matches no constant here, so
         * code comparing against them needs its own branch for anything else.
         */
        public static final String NORMAL_VERIFY = "normal_verify";// 正常状态的正方认证
        public static final String ALI_FACE_VERIFY = "ali_face_verify"; //阿里云人脸识别
    }

    /**
     * Two lowercase texts. A check written as CallType.VIDEO.equals(type) is simply false when
     * type is null, while type.equals(CallType.VIDEO) throws NullPointerException in that case.
     */
    public static class CallType {
        public static final String AUDIO = "audio";
        public static final String VIDEO = "video";
    }

    /**
     * "首页"-"菜单tab"的样式
     */
    public static class HomeMenuStyle {
        /**
         * Six distinct texts. RECOMMEND, NEAR and NIGHT_CHAT hold the same text as the same-named
         * fields of RingFrom, so a value from one class equals its counterpart in the other;
         * VIDEO_DATING, NEWSET and ARTHURY appear only here.
         */
        public static final String RECOMMEND = "recommend";// 推荐
        public static final String NEAR = "near";// 附近
        public static final String VIDEO_DATING = "video_dating"; // 视频约会
        public static final String NEWSET = "newset";// 最新
        public static final String ARTHURY = "arthury";// 电视台
        public static final String NIGHT_CHAT = "night_chat";// 首页晒夜聊
    }

    /**
     * 铃声来源
     */
    public static class RingFrom {
        /**
         * Eight distinct texts. Besides the three shared with HomeMenuStyle, FEED and ALBUM equal
         * SCENE.FEED and SCENE.ALBUM, while FEED_COMMENT, GUIDE_RING and PROFILE hold text found
         * nowhere else in this class.
         */
        public static final String RECOMMEND = "recommend";// 推荐
        public static final String NEAR = "near";// 附近
        public static final String NIGHT_CHAT = "night_chat"; // 首页晒夜聊
        public static final String FEED_COMMENT = "feed_comment";//动态评论
        public static final String GUIDE_RING = "guide_ring";
        public static final String PROFILE = "profile";
        public static final String FEED = "feed";
        public static final String ALBUM = "album";
    }

    /**
     * 抽象本地化状态key值
     */
    public static class UserOption {
        /**
         * All nine texts are distinct. The three price keys follow kind plus _price, and the chat
         * keys pair a prefix such as groupchat or familychat with _personal or _batch, so
         * GROUPCHAT_BATCH and GROUPCHAT_PERSONAL are different keys for the same prefix.
         */
        public static final String CHAT_PRICE = "chat_price";
        public static final String VIDEO_PRICE = "video_price";
        public static final String AUDIO_PRICE = "audio_price";
        public static final String GROUPCHAT_PERSONAL = "groupchat_personal";
        public static final String FAMILYCHAT_PERSONAL = "familychat_personal";
        public static final String GROUPCHAT_BATCH = "groupchat_batch"; // 群聊批量非关注
        public static final String GROUPMEMBER_BATCH = "groupmember_batch"; // 群聊批量添加成员
        public static final String FAMILYCHAT_BATCH = "familychat_batch";
        public static final String AUDIO_TAG = "audio_tag";
    }

    /**
     * 跳转详情页需要的标记
     */
    public static class FromType {
        /**
         * The texts do not all follow the field names: CHANGE_TOP_STATE holds "setting_top",
         * FROM_LIVE holds "fromlive" with no underscore, FAMILY_MEMBER holds "member" and
         * FAMILY_ACTION_TRANSFER holds "transfer". Code that compares or builds these values must
         * use the text, never a guess from the name.
         */
        public static final String CHANGE_FOLLOW = "change_follow"; // 是用于刷新关注
        public static final String CHANGE_BLACK = "change_black"; // 是用于刷新黑名单
        public static final String CHANGE_TOP_STATE = "setting_top"; // 是用于刷新置顶状态
        public static final String USER_INFO = "user_info";
        public static final String LOOK_PERSON_INFO = "look_person_info"; // 查看资料
        public static final String SEND_REDPACKET = "send_redpacket";
        public static final String GIFT = "gift";
        public static final String REPORT = "report";
        /**
         * The text is spelled "cancle", so a comparison with "cancel" is false; the literal must
         * stay as written, or be changed together with every place that produces or checks the
         * value.
         */
        public static final String CANCEL = "cancle";
        public static final String FROM_AUDIO = "from_audio";// 从聊天界面直接进去语音
        public static final String FROM_LIVE = "fromlive";// 从直播进去用户详情
        public static final String FAMILY_MEMBER = "member";// 群成员人数
        public static final String FAMILY_APPLY = "family_apply";// 申请家族
        /**
         * ALL, FAMILY_EXIT and FAMILY_DISSOLVE hold three different texts, so exit and dissolve
         * stay separate cases under equals even where the notes beside them describe the same
         * handling.
         */
        public static final String ALL = "all";// 所有   家族晒补助=> 全部员工
        public static final String FAMILY_EXIT = "family_exit";// 退出家族   家族晒补助 => 家族解散处理
        public static final String FAMILY_DISSOLVE = "family_dissolve";// 家族解散   家族晒补助 => 家族解散处理
        public static final String FAMILY_UPDATE_AVATAR = "family_update_avatar";//更新头像
        public static final String FAMILY_UPDATE_NICKNAME = "family_update_nickname";//更新昵称
        public static final String FAMILY_ACTION_TRANSFER = "transfer";//转让后变成普通成员
        public static final String INVITATION_REAL_AUTH = "invitation_real_auth";//邀请实名
        public static final String FROM_DYNAMIC = "from_dynamic";//动态
        public static final String FROM_DYNAMIC_DETAIL = "from_dynamic_detail";//动态详情
        public static final String FEED_FORBIDDEN = "feed_forbidden";//动态禁言状态
        public static final String FROM_ALBUM = "from_album";//相册
        public static final String FROM_ALBUM_PRE = "from_album_pre";//相册详情

        /**
         * The four dynamic action texts and DYNAMIC_COMMENT_REPORT are all distinct, and REPORT
         * above differs from both DYNAMIC_REPORT and DYNAMIC_COMMENT_REPORT, giving three separate
         * report values in this class.
         */
        public static final String DYNAMIC_COPY = "dynamic_copy";//复制
        public static final String DYNAMIC_DELETE = "dynamic_delete";//删除
        public static final String DYNAMIC_REPORT = "dynamic_report";//举报
        public static final String DYNAMIC_REPLY = "dynamic_reply";//回复

        public static final String DYNAMIC_COMMENT_REPORT = "dynamic_comment_report";//举报

        /**
         * These four texts end in _fragment while the field names do not, and DEARFRIENDS holds
         * "dear_friend_fragment", singular and with an underscore, so the text cannot be rebuilt
         * from the field name.
         */
        public static final String FOLLOW = "follow_fragment";//关注
        public static final String FANS = "fans_fragment";//粉丝
        public static final String DEARFRIENDS = "dear_friend_fragment";//密友
        public static final String FRIENDS = "friends_fragment";//好友
        public static final String ADD_REMARK = "add_remark";
    }

    public static class Scheme {//静态跳转

        public static final String APP_DAILY_BONUS = "app://daily_bonus"; //签到

        public static final String APP_USER_COMPLETE_PROFILE = "app://users/complete_profile";//完成资料
        public static final String APP_USER_CANCELLATION = "app://users/cancellation";//注销

        public static final String APP_USERS_COVER_VIDEO = "app://users/cover_video";

        public static final String APP_MEET_PERMISSION_SETTING = "app://meet_permission_setting";//邂逅权限设置
        public static final String APP_NOTIFY_PERMISSION_SETTING = "app://notify_permission_setting";//通知权限设置
        public static final String APP_OPEN_NOTICE = "app://open_notice";//权限引导
        public static final String APP_PLUGIN_BEAUTY_UPGRADE = "app://plugin_beauty_upgrade";//美颜模块升级

        public static final String APP_THROW_BALL = "app://dialogs/throw_ball";//视频通话丢一丢动画
        public static final String APP_RELIEVE_CANCELLATION = "app://relieve/cancellation";//注销回调
        public static final String APP_REAL_PERSON_REMAKE = "app://real_person/remake";//实名认证引导

        public static final String APP_ONLINE_SERVICE = "app://online_service";//在线客服

        public static final String APP_RED_PACKET_DIALOG = "app://red_packet/send";

        public static final String APP_GIFTS = "app://gifts";//礼物面板
        public static final String APP_AD = "app://ad";// 启动广告页

        public static final String APP_MAIN_HOME = "app://main/home";// 首页

        public static final String APP_USERS_PROFILE = "app://users/profile";// 我的资料

        public static final String APP_USER_BANNED = "app://users/banned";// 封号

        public static final String APP_USERS_RECOMMEND = "app://users/recommend";// 推荐

        public static final String APP_USERS_NEAR = "app://users/near";// 附近

        public static final String APP_USERS_VISITORS = "app://users/visitors";// 访客

        /**
         * The texts use the spelling firends, as do APP_FIRENDS, APP_FIRENDS_INTIMATE,
         * APP_FIRENDS_FANS and APP_FIRENDS_FOLLOW, while APP_USERS_BLACKLIST just below uses the
         * users authority; these are distinct values, and each must keep its exact spelling to
         * match.
         */
        public static final String APP_FIRENDS_BLACKS = "app://firends/blacks";
        public static final String APP_USERS_BLACKLIST = "app://users/blacklist";// 黑名单

        public static final String APP_FIRENDS_INTIMATE = "app://firends/intimate";
        public static final String APP_TELEVISIONS = "app://televisions/main";// 电视台

        public static final String APP_ALBUMS = "app://albums";// 相册页

        public static final String APP_FEED_DETAIL = "app://feeds/detail";// 动态详情

        public static final String APP_VOICE_ROOMS_CREATE = "app://voice_room/create";// 创建语音房间

        public static final String APP_GIFTS_HISTORIES = "app://gifts/histories";// 藏品墙

        public static final String APP_FAMILY_TAB = "app://family/tab";// 家族页面

        public static final String APP_SOFT_VERSIONS_UPGRADES = "app://soft_versions/upgrades";// 检查更新

        public static final String APP_USERS_EDIT_PROFILE = "app://users/edit_profile";// 编辑资料

        public static final String APP_ADOLESCENT_MODEL = "app://adolescent_model";// 青少年模式

        public static final String APP_FAMILY_AUTH_LIST = "app://family/auth_list";// 家族权限

        public static final String APP_DIALOGS_FAST = "app://dialogs/fast"; // 速配聊

        public static final String APP_USERS_FEE_SET = "app://users/fee_set"; // 开通速配聊

        public static final String APP_FEEDS_DETAIL = "app://feeds/detail"; // 动态详情

        public static final String APP_USERS_BEAUTY_PROPERTIES = "app://users/beauty_properties"; // 美颜设置

        public static final String APP_FEEDS_CREATE = "app://feeds/create"; // 动态发布

        public static final String APP_FIRENDS = "app://firends"; // 好友

        public static final String APP_DIALOGS_CALL = "app://dialogs/call"; // 发起通话

        public static final String APP_DIALOGS_DETAIL = "app://dialogs/detail"; // 通话

        public static final String APP_CHATS_SEND = "app://chats/send"; // 会话

        public static final String APP_INVITE = "app://invite"; // 推广赚钱

        public static final String APP_USERS_BIND_WEIXIN = "app://users/bind_weixin"; // 微信绑定

        public static final String APP_USERS_REAL_PERSON_AUTH = "app://users/real_person_auth"; // 真人认证

        public static final String APP_FAMILY_DETAIL = "app://family/detail"; // 家族详情

        public static final String APP_FAMILY_CHATS = "app://family/chats"; // 家族聊天

        public static final String APP_FAMILY_CREATE = "app://family/create"; // 创建家族

        public static final String APP_ROOMS_ENTER_ROOM = "app://rooms/enter_room"; // 进入房间

        public static final String APP_FIRENDS_FANS = "app://firends/fans"; // 粉丝

        public static final String APP_FIRENDS_FOLLOW = "app://firends/follow"; // 关注

        public static final String APP_USERS_QUICK_REPLY = "app://users/quick_reply"; //快捷回复设置

        public static final String APP_MEDAL_WALL = "app://medals"; //勋章墙

        public static final String APP_COMPLAIN = "app://complain";  //投诉

        public static final String APP_USERS_NOBLE_SETTING = "app://users/noble_setting"; //贵族设置

        public static final String APP_GUARDS_RANKING = "app://guards/ranking"; //守护排行

        public static final String APP_GUARDS = "app://guards"; //开通守护

        public static final String APP_USERS_EDIT_AVATAR = "app://users/edit_avatar";//编辑头像

        public static final String APP_GROUPS_LIST = "app://groups/list";//多人聊天选择列表页面

        public static final String APP_DYNAMIC_LIST = "app://dynamic/list";//广场主页面

        public static final String APP_TOPIC_LIST = "app://topic/list";//话题

        public static final String APP_GROUPS_ENTER = "app://groups/enter";//进入群聊

        public static final String APP_VIDEO_DATING = "app://video_dating";// 荣耀视频报名接口

        /**
         * APP_GO_BACK and APP_TOAST carry only an authority, like APP_INVITE and APP_AD, so a URI
         * parsed from either exact value has an empty path.
         */
        public static final String APP_GO_BACK = "app://go_back";// 返回

        public static final String APP_TOAST = "app://toast";// toast提示

        public static final String USERS_BIND_MOBILE = "app://users/bind_mobile";//绑定手机号

        public static final String APP_USERS_IDCARD_AUTH = "app://users/idcard_auth";//身份证认证

        public static final String APP_USERS_UPLOAD_ID_CARD_PHOTO = "app://users/upload_id_card_photo";//上传荣耀身份证

        public static final String USER_DIALOG = "app://users/dialog";//招呼语详情

        public static final String APP_VOICE_ROOMS_ENTER = "app://voice_rooms/enter";//语音房间

        public static final String APP_USERS_SETTING = "app://users/setting";//设置

        public static final String APP_ABOUT_US = "app://about_us";//关于我们

        public static final String APP_ADVISES = "app://advises";//意见反馈

        public static final String APP_USERS_TASK_CENTER = "app://users/task_center";//任务中心

        public static final String APP_MY_AUTH = "app://users/my_auth";//我的认证

        public static final String APP_USERS_AUDIO_TAG = "app://users/audio_tag";//声音标签

        public static final String APP_USERS_FEEDS = "app://users/feeds";//个人动态

        public static final String APP_USERS_LOGIN = "app://users/login";//登录

        public static final String APP_USERS_LOGOUT = "app://users/logout";//退出登录

        public static final String APP_USERS_ROOM = "app://users/room";

    }

    public static class H5 {
        public static final String M_NOBLE = "url://m/users/my_noble";//贵族在线
        public static final String M_INTIMACY_RULE = "url://m/intimacy/rule";//亲密度

        public static final String M_GUARDS_RULE = "url://m/guards/rule";//守护规则

        public static final String M_USERS_CANCEL = "url://m/users/cancel";//注销页面

        public static final String M_INVITATION = "url://m/invitation";//推广赚钱

        public static final String M_PRODUCT_CHANNELS_PRIVACY = "url://m/product_channels/privacy";//隐私协议

        public static final String M_PRODUCT_CHANNELS_AGREE = "url://m/product_channels/agree";//用户协议

        public static final String M_REPORT = "url://m/complain_histories?user_id=";//记录页

        public static final String M_TASKS = "url://m/tasks?refresh=1";//任务中心

        public static final String M_PK_RECORD_INDEX = "url://m/pk_record/index";//直播间pk记录页

        public static final String M_PRODUCT_CHANNELS_USE_SKILLS = "url://m/product_channels/use_skills";//使用技巧

        public static final String M_ARTICLES_HELP = "url://m/articles/help";//帮助中心

        public static final String M_TELEVISION = "url://m/television";//视频红娘

        public static final String M_FAMILY_RANK_RULE = "url://m/families/rank_rule";//家族贡献值规则页面

        public static final String M_USERS_WALLET = "url://m/users/wallet";//钱包

        public static final String M_USERS_LEVEL = "url://m/users/level";//等级

        /**
         * Equals M_USERS_LEVEL with "?type=charm" appended, so a startsWith(M_USERS_LEVEL) test
         * matches both, while equals tells them apart.
         */
        public static final String M_USERS_CHARM_LEVEL = "url://m/users/level?type=charm";//女神等级

        public static final String M_USERS_GODDESS_RULE = "url://m/users/goddess_rule";//女神

        public static final String M_USERS_MY_NOBLE = "url://m/users/my_noble";//我的贵族

        public static final String M_MOUNT = "url://m/products/mount";//坐骑

        public static final String M_PRODUCTS_BILLS = "url://m/products/bills";//账单

        public static final String M_PRODUCT_CHANNELS_FAMILY_MEMBER_EXPLAIN = "url://m/product_channels/family_member_explain";//代理说明书
    }

    /***
     * API
     */

    public static class API {
        /**
         * Each value is a relative path with no scheme or host; most begin with /api/ or /live/,
         * and a few with /upload/ or /product_channels/. Paths share prefixes heavily, so a prefix
         * test such as startsWith("/api/users/") matches a whole family of entries, while equals
         * picks out one.
         */
        public static final String API_WS_CREATE = "/api/ws/create";// 创建ws链接
        public static final String API_CLIENT_REPORT_INFO = "/api/client/report_info";// 获取上报数据
        public static final String API_CLIENT_PUSH_REPORT = "/api/client/push_report";// 推送消息已到达上报

        public static final String API_USER_LOGIN = "/api/users/login"; // 用户登录
        public static final String API_USER_REGISTER = "/api/users/register"; // 用户注册
        public static final String API_USER_ONE_CLICK_LOGIN = "/api/users/one_click_login"; // 一键登录
        public static final String API_USER_PROFILE = "/api/users/profile"; // 我的首页
        public static final String API_APP_MENUS = "/api/app_menus"; // 配置菜单
        public static final String API_BANNERS = "/api/banners"; // banner列表
        public static final String API_USER_SEARCH_RECOMMEND = "/api/user_search/recommend"; // 推荐列表
        public static final String API_USER_SEARCH_NEAR = "/api/user_search/near"; // 附近列表
        public static final String API_USER_SEARCH = "/api/user_search"; // 筛选
        public static final String API_USER_SEARCH_MEET_CHANCE = "/api/user_search/meet_chance"; // 邂逅
        public static final String API_USER_SEARCH_VIDEO_CATEGORY = "/api/user_search/video_category"; // 视频约会类型
        public static final String API_USER_SEARCH_VIDEO_DATING = "/api/user_search/video_dating"; // 视频约会
        /**
         * The text sits under /api/rankings/, not /api/user_search/ as the field name would
         * suggest, so trace requests by the path text, not by the name.
         */
        public static final String API_USER_SEARCH_LEADER_BOARD = "/api/rankings/fortune"; // 财富榜
        public static final String API_USER_REPORT = "/api/users/report"; // 用户举报
        public static final String API_UPLOAD_ID_CARD_PHOTO = "/api/users/upload_id_card_photo"; // 上传身份证照片
        /**
         * The path reads /api/families/user, with its segments in the opposite order from the
         * field name.
         */
        public static final String API_USER_FAMILIES = "/api/families/user";// 家族列表
        public static final String API_USER_FAMILIES_BLACK = "/api/families/black"; // 拉黑
        public static final String API_USER_FAMILIES_UN_BLACK = "/api/families/un_black"; // 取消拉黑
        public static final String API_USER_FAMILIES_BLACK_LIST = "/api/families/black_list"; // 黑名单列表
        public static final String API_USER_FAMILIES_BATCH_JOIN = "/api/families/batch_join"; // 批量加入
        public static final String API_RED_PACKET_RAIN_RESULT = "api/red_packets/red_packet_rain_result"; // 红包雨结果
        public static final String API_USER_ID_CARD = "/api/users/id_card";//检测身份证是否合法

        public static final String API_VOICE_ROOM_AUCTIONS_CONFIG = "api/voice_room_auctions/config"; // 礼物预览列表
        public static final String API_VOICE_ROOM_AUCTIONS_CREATE = "api/voice_room_auctions/create"; // 创建拍卖
        public static final String API_VOICE_ROOM_AUCTIONS_DEAL = "api/voice_room_auctions/deal"; // 拍卖成交
        // 直播间聊天
        public static final String LIVE_ROOM_CHATS = "/live/room_chats"; // 直播间聊天列表
        public static final String LIVE_ROOM_CHATS_CREATE = "/live/room_chats/create"; // 直播间聊天创建
        public static final String LIVE_GIFTS = "/live/gifts"; // 直播间礼物列表
        public static final String LIVE_USERS_PROFILE = "/live/users/profile"; // 直播间个人页面
        public static final String LIVE_GIFTS_SEND = "/live/gifts/send"; // 直播间送礼
        public static final String LIVE_ROOM_RECOMMEND = "/live/room_search/recommend"; // 直播间推荐
        public static final String LIVE_FININSH_RECOMMEND = "/live/room_search/recommend"; // 直播间
        public static final String LIVE_USERS_FORBIDDEN = "/live/users/forbidden"; // 禁言
        public static final String LIVE_USERS_RECOVERY = "/live/users/recovery"; // 取消禁言
        public static final String LIVE_ROOMS_OPERATOR_LIST = "/live/rooms/operator_list"; // 操作者列表
        public static final String LIVE_ROOMS_KICK_OUT = "/live/users/kick_out"; // 踢出
        public static final String LIVE_RECOVERY_KICK_OUT = "/live/users/recovery_kick_out"; // 解除踢出
        public static final String LIVE_ROOMS_FORBIDDEN_LIST = "/live/rooms/forbidden_list"; // 禁言列表

        public static final String LIVE_BLACK = "/live/users/black"; // 直播间拉黑
        public static final String LIVE_UNBLACK = "/live/users/unblack"; // 解除拉黑
        public static final String LIVE_ROOM_FOLLOW_ANCHORS = "/live/room_search/follow"; // 关注的主播
        public static final String LIVE_ROOM__NEAR_ANCHORS = "/live/room_search/near"; // 附近的主播
        public static final String LIVE_ROOM_SEARCH = "/live/room_search"; // 搜索房间
        public static final String LIVE_ROOM_RECOMMEND_FOLLOW = "/live/room_search/recommend_for_you";// 推荐为您关注
        public static final String LIVE_ROOM_SEARCH_PRECISE = "/live/room_search/search"; // 搜索房间
        public static final String API_USER_SEND_AUTH_CODE = "/api/users/send_auth_code";// 登录获取验证码
        public static final String LIVE_WISH_CONFIG = "/live/wishes/config";// 愿望配置
        public static final String LIVE_ROOM_ADD_WICHES = "/live/wishes/add";// 添加愿望

        public static final String LIVE_ROOM_WICHES = "/live/wishes";// 愿望列表
        public static final String LIVE_ROOMS_REPORT = "/live/rooms/report";// 直播间上报
        public static final String LIVE_ROOMS_REPORT_LOG = "/live/rooms/report_log";// 上报日志
        public static final String LIVE_ROOMS_SET_OPERATOR = "/live/users/set_operator";// 设置管理员
        public static final String LIVE_ROOMS_CANCEL_OPERATOR = "/live/users/cancel_operator";// 撤销管理员
        public static final String LIVE_ROOMS_KICK_OUT_LIST = "/live/rooms/kick_out_list";// 踢出列表
        public static final String LIVE_WISH_GENERATE = "/live/wishes/generate";// 生成愿望
        public static final String LIVE_WISH_GIFTS = "/live/gifts/wish";// 愿望礼物列表
        public static final String LIVE_WISH_LIST = "/live/wishes";// 查询愿望列表信息接口
        public static final String LIVE_WISH_DELETE = "/live/wishes/delete";//直播间愿望删除
        public static final String LIVE_WISH_ADD = "/live/wishes/add";//直播间愿望添加
        public static final String API_ROOMS_SHARE = "/live/rooms/share";//分享
        public static final String LIVE_ROOMS_CREATE = "/live/rooms/create";//主播创建房间
        public static final String LIVE_ROOMS_PREPARE = "/live/rooms/prepare";//用户准备开启
        public static final String LIVE_ROOMS_DETAIL = "/live/rooms/detail";//直播详情页
        public static final String LIVE_ROOMS_PRAISE = "/live/rooms/praise";//直播点赞
        public static final String LIVE_ROOMS_EXIT = "/live/rooms/exit";//直播退出
        public static final String LIVE_ROOMS_CLOSE = "/live/rooms/close"; //直播关播

        /**
         * The only path under /upload/, so it shares no prefix with any other entry here.
         */
        public static final String UPLOAD_PREPARE = "/upload/prepare";

        public static final String API_CHATS_CREATE = "/api/chats/create"; // 聊天创建
        public static final String API_CHATS_DELETE = "/api/chats/delete"; // 聊天删除
        public static final String API_CHATS_RECALL = "/api/chats/recall"; // 聊天撤回
        public static final String API_CHATS_GREET = "/api/chats/greet"; // 打招呼内容
        public static final String API_CHATS_READ_RECEIPT = "/api/chats/read_receipt"; // 已读
        public static final String API_FAMILIES_PROFILE = "/api/families/profile";//家族详情
        public static final String API_CHATS_PAYMENT = "/api/chats/payment"; //付费
        public static final String API_AGREEMENTS_USER = "/product_channels/agree"; //用户协议
        public static final String API_AD_NOTIFY = "/api/ads/notify";//广告
        public static final String API_FAMILIES_GIFTS = "/api/families/gifts"; // 家族礼物接口
        public static final String API_FAMILIES = "/api/families"; // 家族接口

        public static final String API_CHATS_INTERACT = "/api/chats/interact";//两个人创建的聊天的互动记录
        public static final String API_CHATS_INPUT_STATUS = "/api/chats/input_status";//正在输入的状态

        public static final String API_CLIENT_CONFIG = "api/client/config"; // 获取配置

        public static final String API_MEDALS_DETAIL = "/api/medals/detail";//勋章详情
        public static final String API_MEDALS_LIGHT_UP = "/api/medals/light_up";//点亮勋章
        public static final String API_MEDALS = "/api/medals";

        public static final String API_FAMILIES_DESIGNATIONS_DETAIL = "/api/families/designations_detail"; //徽章详情

        public static final String API_CHATS_TOPICS = "/api/chats/topics";

        public static final String API_QUICK_REPLIES = "/api/quick_replies";//快捷回复
        public static final String API_QUICK_REPLIES_CREATE = "/api/quick_replies/create";// 创建回复
        public static final String API_QUICK_REPLIES_DELETE = "/api/quick_replies/delete";// 删除回复
        public static final String API_QUICK_REPLIES_TEMPLATE = "/api/quick_replies/template";// 特殊回复
        public static final String API_QUICK_REPLIES_LIST = "/api/quick_replies/list";// 特殊回复列表
        public static final String API_QUICK_REPLIES_REMARK = "/api/quick_replies/remark";// 自定义录音语音

        public static final String API_CHATS_MENU = "/api/chats/menu";//菜单
        // 群
        public static final String API_GROUPS_CHATS = "/api/group_chats";//群聊天记录接口
        public static final String API_GROUP_CHATS_RECALL = "/api/group_chats/recall";//群聊天撤回
        /**
         * API_GROUPS holds /api/groups while API_GROUPS_CHATS above holds /api/group_chats, with
         * an underscore, so the group paths and the group chat paths have different parents even
         * though their field names share API_GROUPS.
         */
        public static final String API_GROUPS = "/api/groups";//群聊

        public static final String API_GROUPS_CHATS_CREATE = "/api/group_chats/create";//群创建
        public static final String API_GROUPS_USER_PROFILE = "/api/groups/user_profile";//群成员详情
        public static final String API_GROUPS_KICK_OUT = "/api/groups/kick_out";//踢出
        public static final String API_GROUPS_USERS = "/api/groups/users";//用户列表

        public static final String API_GROUPS_GIFTS = "/api/groups/gifts";
        public static final String API_GROUPS_SEND_GIFT = "/api/groups/send_gift";
        public static final String API_GROUPS_PERMIT = "/api/groups/permit";//操作群工具权限
        public static final String API_GROUPS_FORBIDDEN = "/api/groups/forbidden";//禁言
        public static final String API_GROUPS_LOVE_RANKING = "/api/groups/love_ranking";//群成员排行

        public static final String API_GROUPS_RANKING = "/api/groups/ranking";//贡献榜
        public static final String API_GROUPS_EXIT = "/api/groups/exit";//退出群
        public static final String API_GROUPS_ENTER = "/api/groups/enter";//进入群

        public static final String API_AGREEMENTS_PRIVACY = "/product_channels/privacy";//隐私协议

        public static final String API_TALKS_FEED_LIST = "/api/talks/feed_list";//会话列表
        public static final String API_TALKS_RECOMMEND = "/api/talks/recommend";//推荐
        public static final String API_FAMILIES_SEND_DESIGNATION = "/api/families/send_designation";//颁发徽章
        public static final String API_GIFTS = "/api/gifts";// 礼物接口

        public static final String API_ORDERS_CREATE = "/api/orders/create";//支付创建

        public static final String API_DEVICES_REPORT = "/api/devices/report";//设备信息

        public static final String API_DEVICES_ACTIVE = "/api/devices/active";//设备激活

        public static final String API_DIALOGS_PREPARE = "/api/dialogs/prepare";//速配聊监听
        public static final String API_DIALOGS_RESPONSE = "/api/dialogs/response";//速配聊监听
        public static final String API_DIALOGS_CHANNEL_STATUS = "/api/dialogs/channel_status";//连接状态上传
        public static final String API_DIALOGS_FAST_PREPARE = "/api/dialogs/fast_prepare";//极速配对无网获取通话token
        public static final String API_DIALOGS_FAST_TALK = "/api/dialogs/fast_talk";//极速配对无网听我说
        public static final String API_DIALOGS_REPORT = "/api/dialogs/report";//极速配对举报接口
        public static final String API_TELEVISION_USER = "/api/television/user";//红娘指定主页面
        public static final String API_TELEVISION_HEADLINE = "/api/television/headline";//红娘首页头条视频
        public static final String API_TELEVISION_HOT = "/api/television/hot";//红娘首页其他视频
        //首页晒夜聊
        public static final String API_TELEVISION = "/api/television";

        public static final String API_DYNAMIC_SEE = "/api/feeds/see";//浏览动态

        public static final String API_DIALOGS_COMMENT_OPTIONS = "/api/dialogs/comment_options";//评价选项

        public static final String API_USER_CLIENT_STATUS = "/api/users/client_status";//客户端状态上报

        //广场
        public static final String API_DYNAMIC = "/api/feeds";//动态接口
        /**
         * This publishing path sits under /api/users/, separate from API_FEEDS_CREATE further
         * down, which holds /api/feeds/create; they are two distinct values.
         */
        public static final String API_USERS_CREATE_MONOLOGUE_FEED = "/api/users/create_monologue_feed";//发布动态
        public static final String API_DYNAMIC_LIKE_LIST = "/api/feeds/like_list";//点赞列表
        public static final String API_DYNAMIC_COMMENT_LIST = "/api/feeds/comment_list";//评论列表

        public static final String API_DYNAMIC_COMMENT = "/api/feeds/comment";//评论


        public static final String API_DYNAMIC_DELETE = "/api/feeds/delete";//动态删除
        public static final String API_DYNAMIC_USER = "/api/feeds/user";//个人动态
        public static final String API_DYNAMIC_FOLLOW = "/api/feeds/follow";//动态关注

        public static final String API_FEEDS_NOTICES = "/api/feeds/notices";//动态提醒
        public static final String API_FEEDS_USER_FORBIDDEN_STATUS = "/api/feeds/user_forbidden_status";//禁言状态
        /**
         * The field name says configuration but the path ends in /new; the text, not the name, is
         * what any reader receives.
         */
        public static final String API_FEEDS_CONFIGURATION = "/api/feeds/new";

        public static final String API_FEEDS_LIKE = "/api/feeds/like";
        public static final String API_FEEDS_UNLIKE = "/api/feeds/unlike";
        public static final String API_FEEDS_CREATE = "/api/feeds/create";
        public static final String API_FEEDS_DETAIL = "/api/feeds/detail";
        public static final String API_FEEDS_DELETE_COMMENT = "/api/feeds/delete_comment";
        public static final String API_FEEDS_FORBIDDEN = "/api/feeds/forbidden";
        //相册
        public static final String API_ALBUMS = "/api/albums"; //个人相册接口
        public static final String API_ALBUMS_CREATE = "/api/albums/create"; //发布相册
        public static final String API_ALBUMS_LIKE = "/api/albums/like";// 相册点赞
        public static final String API_ALBUMS_DELETE = "/api/albums/delete";// 删除相册
        public static final String API_ALBUMS_RANK = "/api/albums/rank";// 相册排行榜

        // 签到
        public static final String API_SIGN_IN = "/api/daily_bonus/create";// 签到
        /**
         * API_SIGN_IN_LIST holds the bare /api/daily_bonus and API_SIGN_IN adds /create to it, so
         * a startsWith test on the list path matches both entries.
         */
        public static final String API_SIGN_IN_LIST = "/api/daily_bonus";// 签到列表

        public static final String API_USERS_RANDOM_NICKNAME = "/api/users/random_nickname"; // 获取随机昵称

        public static final String API_FRIENDS_INDEX = "/api/friends/index"; // 好友列表
        public static final String API_FRIENDS_FOLLOW = "/api/friends/follow"; // 关注
        public static final String API_FRIENDS_UNFOLLOW = "/api/friends/unfollow"; // 取消关注
        public static final String API_FRIENDS_BLACK = "/api/friends/black"; // 拉黑
        public static final String API_FRIENDS_UNBLACK = "/api/friends/unblack"; // 取消拉黑
        public static final String API_FRIENDS_BLACKS = "/api/friends/black_list"; // 黑名单列表
        public static final String API_FRIENDS_FOLLOW_LIST = "/api/friends/follow_list"; // 我的关注
        public static final String API_FRIENDS_FANS_LIST = "/api/friends/fans_list"; // 我的粉丝
        public static final String API_UPDATE_REMARK = "/api/friends/remark"; // 修改备注
        public static final String API_FRIENDS_INTIMACY = "/api/friends/intimacy"; // 我的好友密度列表

        /**
         * Two push-token paths exist: this one under /api/devices/ and API_USER_BIND_PUSH_CID
         * under /api/users/; they differ only in that segment, and both are well-formed paths, so
         * choosing between them must go by the intended parent.
         */
        public static final String API_DEVICES_PUSH_TOKEN = "/api/devices/push_token";//绑定个推token
        public static final String API_USER_BIND_PUSH_CID = "/api/users/push_token"; // 绑定cid
        public static final String API_PRODUCT_CHANNELS_PURVIEW_NOTIFY = "/api/product_channels/purview_notify"; // 权限提示
        public static final String API_PRODUCT_CHANNELS_PURVIEW_GUIDE = "/api/product_channels/purview_guide"; // 权限引导

        public static final String API_GIFTS_OPTIONS = "/api/gifts/options"; // 根据礼物id获取礼物数据
        public static final String API_USERS_ABILITIES = "/api/users/abilities"; // 用户能力值
        public static final String API_GIFTS_HISTORIES = "/api/gifts/histories"; // 礼物历史记录

        public static final String API_FISHES_REPORT = "/api/fishes/report"; // 加密数据上传
        public static final String API_USERS_FISHES = "/api/users/fishes"; // 获取服务端数据初始化的猫池

        //主播端播放特效
        public static final String API_PERFORMS_SET_LIST = "/api/performs/set_list";
        public static final String API_PERFORMS_SET = "/api/performs/set";
        public static final String API_PERFORMS_INDEX = "/api/performs/index";
        public static final String API_PERFORMS_SEND = "/api/performs/send";

        //表情
        public static final String API_EMOTICONS = "/api/emoticons";

        /**
         * Both version paths sit under /api/soft_versions/, ending in upgrade and plugin_upgrade,
         * so an endsWith("upgrade") test matches both while equals separates them.
         */
        public static final String API_SOFT_VERSIONS = "/api/soft_versions/upgrade"; // 版本更新
        public static final String API_PLUGIN_SOFT_VERSION = "/api/soft_versions/plugin_upgrade"; // 插件版本信息查询

        public static final String API_ACTIVITIES_AIRDROP = "api/activities/airdrop"; // 空投功能
        public static final String API_ACTIVITIES_AIRDROP_REWARD_OPTIONS = "api/activities/airdrop_reward_options"; // 空投奖励
        public static final String API_ACTIVITIES_RECEIVE_AIRDROP = "api/activities/receive_airdrop"; // 领取空投奖励
        public static final String API_ACTIVITIES_REPORT_AIRDROP = "/api/activities/airdrop_report"; // 上报空投消耗

        // 语音房拍卖
        public static final String API_VOICE_ROOM_AUCTIONS_BID = "/api/voice_room_auctions/bid"; // 竞拍金额
        public static final String API_VOICE_ROOM_AUCTIONS_BID_CONFIG = "/api/voice_room_auctions/bid_config"; // 竞拍配置
        public static final String API_VOICE_ROOM_AUCTIONS_HISTORIES = "/api/voice_room_auctions/histories"; // 拍卖历史


        public static final String API_VOICE_ROOM_AUCTIONS_DETAIL = "/api/voice_room_auctions/detail";
        public static final String API_VOICE_ROOMS_CLOSE_MIC = "/api/voice_rooms/close_mic";
        public static final String API_VOICE_ROOMS_AUTH = "/api/voice_rooms/auth";// 语音房权限接口
        public static final String API_VOICE_ROOM_AUCTIONS_REPORT = "api/voice_room_auctions/report"; // 去拍卖接口
        public static final String API_VOICE_ROOMS_ELDER_LIST = "/api/voice_rooms/elder_list"; //管理员列表
        public static final String API_VOICE_ROOMS_KICK_ROOM = "/api/voice_rooms/kick_room"; //踢离房间
        public static final String API_VOICE_ROOMS_AUTH_LIST = "/api/voice_rooms/auth_list"; //语音房权限列表
        public static final String API_VOICE_ROOMS_REPORT = "/api/voice_rooms/report"; //语音房举报
        public static final String API_VOICE_ROOMS_CLOSE = "/api/voice_rooms/close"; //语音房关播
        public static final String API_USER_VOICE_ROOMS_BUY_DECORATE = "/api/voice_rooms/buy_decorate"; //是不是购买过保镖
        public static final String API_USER_VOICE_ROOMS_DECORATE_DETAIL = "/api/voice_rooms/decorate_detail"; //装饰信息详情
        public static final String API_USER_VOICE_ROOMS_UPDATE_DECORATE= "/api/voice_rooms/update_decorate"; //语音房更换背景和保镖
        public static final String API_EMOTICONS_VOICE_ROOM_SPECIAL = "/api/emoticons/voice_room_special"; //语音房表情
        public static final String API_USER_VOICE_ROOMS_FORBIDDEN = "/api/voice_rooms/forbidden";// 禁言
        public static final String API_USER_VOICE_ROOMS_CHANGE_UPPER_MIC_PATTERN = "/api/voice_rooms/change_upper_mic_pattern";//仅限好友直接上麦切换模式
        public static final String API_USER_VOICE_ROOMS_ROOM_NOTICE = "/api/voice_rooms/notice";//获取房间公告
        public static final String API_USER_VOICE_ROOMS_BLACK = "/api/voice_rooms/black";// 拉黑
        public static final String API_USER_VOICE_ROOMS_CREATE_ROOM_NOTICE= "/api/voice_rooms/create_room_notice";// 修改房间公告
        public static final String API_USER_VOICE_ROOMS_CHANGE_SETTING = "api/voice_rooms/setting";// 修改语音房设置
        public static final String API_USER_VOICE_ROOMS_SEND_MIC_EMOTICON = "/api/voice_rooms/send_mic_emoticon";//发动作
        public static final String API_USER_VOICE_ROOMS_UN_BLACK = "/api/voice_rooms/un_black";// 取消拉黑

        public static final String API_USER_VOICE_ROOMS_PERMIT = "/api/voice_rooms/permit";// 赋权
        public static final String API_USER_VOICE_ROOMS_CHANGE_VISITOR_PATTERN= "/api/voice_rooms/change_visitor_pattern";//外部游客和会员模式切换

        public static final String API_VOICE_ROOMS_OPEN_MIC = "/api/voice_rooms/open_mic";
        public static final String API_USER_VOICE_ROOMS_CHANGE_MODE = "/api/voice_rooms/change_mode";
        public static final String API_USERS_CANCELLATION = "/api/users/cancellation"; // 注销登录接口
        public static final String API_USER_RELIEVE_CANCELLATION = "/api/users/relieve_cancellation"; // 撤销注销登录接口
        public static final String API_USERS_ID_CARD_REPORT = "/api/users/id_card_report"; // 身份证信息上报


        public static final String API_USER_BIND_MOBILE = "/api/users/bind_mobile";// 绑定手机号
        public static final String API_GIFTS_DETAIL = "/api/gifts/detail";// 赠送订单消息

        public static final String API_ADVISES_CREATE = "/api/advises/create";// 意见反馈
        public static final String API_ADVISES_OPTIONS = "/api/advises/options";// 意见反馈选项


        /**
         * The fights group holds eleven paths, all under /live/fights/, each with a distinct last
         * segment; three of them, invite, invite_response and invite_list, share the invite stem.
         */
        public static final String LIVE_FIGHTS_INVITE = "/live/fights/invite";//PK邀请

        public static final String LIVE_FIGHTS_DETAIL = "/live/fights/detail";

        public static final String LIVE_FIGHTS_INVITE_RESPONSE = "/live/fights/invite_response";//PK邀请响应

        public static final String LIVE_FIGHTS_CANCEL_INVITE = "/live/fights/cancel_invite";//取消PK邀请

        public static final String LIVE_FIGHTS_MATCH = "/live/fights/match";//PK匹配

        public static final String LIVE_FIGHTS_REPORT = "/live/fights/report";

        public static final String LIVE_FIGHTS_CLOSE = "/live/fights/close";

        public static final String LIVE_FIGHTS_UPDATE_MIC = "/live/fights/update_mic";//PK麦克风操作

        public static final String LIVE_FIGHTS_UPDATE_STATUS = "/live/fights/update_status";//PK状态更新

        public static final String LIVE_FIGHTS_RANKING = "/live/fights/ranking";

        public static final String LIVE_FIGHTS_INVITE_LIST = "/live/fights/invite_list";//邀请列表

        public static final String API_VOICE_ROOMS_CANCEL_APPLY = "/api/voice_rooms/cancel_apply";//取消申请

        public static final String API_USER_VOICE_ROOMS_MODE_LIST = "/api/voice_rooms/mode_list";//申请靠谱排麦列表

        public static final String API_VOICE_ROOMS_INVITE_RESPONSE = "/api/voice_rooms/invite_response";

        public static final String API_VOICE_ROOMS_DETAIL = "/api/voice_rooms/detail";

        public static final String API_USER_VOICE_ROOMS_DECORATES = "/api/voice_rooms/decorates";//房间装饰列表
        //排麦
        public static final String API_VOICE_ROOMS_PERMIT_MIC = "/api/voice_rooms/permit_mic";
        public static final String API_VOICE_ROOMS_LOWER_MIC = "/api/voice_rooms/lower_mic";

        public static final String API_VOICE_ROOMS_USER_PROFILE = "/api/voice_rooms/user_profile";
        public static final String API_VOICE_ROOMS_KICK = "/api/voice_rooms/kick";
        public static final String API_VOICE_ROOMS_GIFTS = "/api/voice_rooms/gifts"; // 语音房间礼物列表
        public static final String API_VOICE_ROOMS_SEND_GIFT = "/api/voice_rooms/send_gift";
        /**
         * The six red-packet paths here share /api/red_packets/; the two rain entries,
         * API_RED_PACKET_RAIN_RESULT and API_ROB_RED_PACKET_RAIN, use the same red_packets segment
         * but are declared elsewhere in the class.
         */
        public static final String API_RED_PACKETS_CONFIG = "/api/red_packets/config"; // 红包配置
        public static final String API_RED_PACKETS_CREATE = "/api/red_packets/create"; // 红包创建
        public static final String API_RED_PACKETS_DETAIL = "/api/red_packets/detail"; // 红包归属
        public static final String API_RED_PACKETS_ROB = "/api/red_packets/rob"; // 抢红包
        public static final String API_RED_PACKETS_OPEN = "/api/red_packets/open"; // 拆红包
        public static final String API_RED_PACKETS_CLOSE = "/api/red_packets/close"; // 关闭语音红包

        public static final String API_VOICE_ROOMS_SEND_MESSAGE = "/api/voice_room_chats/create";// 语音间发送消息
        public static final String API_VOICE_ROOMS_CHATS = "/api/voice_room_chats";// 语音间接收消息

        public static final String API_LUCKY_BAGS_CREATE = "api/lucky_bags/create"; // 发布福袋
        public static final String API_VOICE_ROOMS_MEMBERS = "/api/voice_rooms/members";
        public static final String API_VOICE_ROOMS_CREATE = "/api/voice_rooms/create"; // 创建语音间
        public static final String API_VOICE_ROOMS_INVITE = "/api/voice_rooms/invite"; // 邀请上麦
        public static final String API_VOICE_ROOMS_ENTER = "/api/voice_rooms/enter"; // 进入房间按钮
        public static final String API_VOICE_ROOMS_EXIT = "/api/voice_rooms/exit"; // 退出房间按钮
        public static final String API_VOICE_ROOMS_PREPARE = "/api/voice_rooms/prepare";//房间开播监听
        public static final String API_VOICE_ROOMS_RANKING = "/api/voice_rooms/ranking";//房间成员排行榜

        public static final String API_USER_OPTIONS = "/api/users/options"; // 用户选项字典值

        /**
         * The dialogs paths are spread through the class: besides these six, prepare, response,
         * channel_status, fast_prepare, fast_talk, report, comment_options, comment, throw_ball
         * and throw_ball_close also sit under /api/dialogs/.
         */
        public static final String API_DIALOGS_DETAIL = "/api/dialogs/detail"; // 通话邀请信息
        public static final String API_DIALOGS_CALL = "/api/dialogs/call"; // 通话邀请
        public static final String API_DIALOGS_FAST = "/api/dialogs/fast"; // 速配聊
        public static final String API_DIALOGS_FAST_CLOSE = "/api/dialogs/fast_close"; // 关闭速配聊
        public static final String API_DIALOGS_HISTORIES = "/api/dialogs/histories"; // 通话记录
        public static final String API_DIALOGS_CLOSE = "/api/dialogs/close"; // 关闭通话接口

        public static final String API_WALL_GIFTS = "/api/gifts/list";// 藏品墙

        public static final String API_USER_TODAY_FATE = "/api/users/today_fate";// 今日运缘

        public static final String API_USER_UPDATE = "/api/users/update";// 更新资料

        public static final String API_USERS_LIKE = "/api/users/like";// 点赞
        public static final String API_USERS_JOIN_VIDEO_DATING = "/api/users/join_video_dating"; //荣耀视频约会是否可报名
        public static final String API_FRIENDS_COMPLAIN = "/api/friends/complain"; // 禁封记录
        public static final String API_GIFTS_SEND = "/api/gifts/send";//赠送礼物
        public static final String API_GUARDS = "/api/guards";// 守护列表

        public static final String API_GUARDS_RANKING = "/api/guards/ranking";// 守护排行

        public static final String API_GUARDS_REMOVE = "/api/guards/remove";// 取消守护

        public static final String API_FRIENDS_MINE_VISITORS = "/api/friends/my_visitors";// 我的访客

        public static final String API_CHATS_QUICK_REPLY = "/api/chats/quick_reply";// 快捷回复标签

        public static final String API_FRIENDS_VISITORS = "/api/friends/visitors";// 访客


        public static final String API_PRODUCT_CHANNELS_ABOUT = "/api/product_channels/about";// 关于我们信息

        public static final String API_PRODUCT_CHANNELS_SHARE_INFO = "/api/product_channels/share_info"; // 分享的h5、文案信息

        /**
         * Neither path follows its field name: API_ONLINE_MATCHING holds
         * /api/user_search/online_pairing and API_ONLINE_MATCHING_SEND holds /api/chats/pairing,
         * under different parents.
         */
        public static final String API_ONLINE_MATCHING = "/api/user_search/online_pairing";// 当前在线人数

        public static final String API_ONLINE_MATCHING_SEND = "/api/chats/pairing";// 首次点击打招呼发消息

        public static final String API_USERS_COMPLETE_PROFILE = "/api/users/complete_profile";//提交完善资料表单
        public static final String API_USER_THIRD_AUTH = "/api/users/third_auth";//第三方登录

        public static final String API_USERS_INSIDE_SEARCH = "api/users/inside_search"; // 站内搜索

        public static final String API_INVITE_REAL_AUTH = "api/users/invite_auth";//邀请实名

        public static final String API_ROB_RED_PACKET_RAIN = "api/red_packets/rob_red_packet_rain"; // 抢红包雨

        public static final String API_AD = "/api/ads"; // 广告
        public static final String API_CHATS_BATCH_RING = "/api/chats/batch_ring";
        public static final String API_CHATS_REPORT = "/api/chats/report";
        public static final String API_CHATS_RING = "/api/chats/ring";
        public static final String API_DIALOGS_COMMENT = "/api/dialogs/comment"; // 通话评价
        public static final String API_DIALOGS_THROW_BALL = "/api/dialogs/throw_ball";
        public static final String API_DIALOGS_THROW_BALL_CLOSE = "/api/dialogs/throw_ball_close";
        public static final String API_DISTURB = "/api/users/disturb"; // 勿扰

        // 家族
        public static final String API_FAMILIES_AUTH = "/api/families/auth";
        public static final String API_FAMILIES_AUTH_LIST = "/api/families/auth_list";
        public static final String API_FAMILIES_CREATE = "/api/families/create";
        public static final String API_FAMILIES_DAILY_BONUS = "/api/families/daily_bonus";
        public static final String API_FAMILIES_DECORATES = "/api/families/decorates";
        public static final String API_FAMILIES_DISBAND = "/api/families/disband";
        public static final String API_FAMILIES_ENTER = "/api/families/enter";
        public static final String API_FAMILIES_EXIT = "/api/families/exit";
        public static final String API_FAMILIES_FORBIDDEN = "/api/families/forbidden";
        public static final String API_FAMILIES_JOIN = "/api/families/join";
        public static final String API_FAMILIES_KICK = "/api/families/kick";
        public static final String API_FAMILIES_LEAVE = "/api/families/leave";
        public static final String API_FAMILIES_LOVE_RANKING = "/api/families/love_ranking";
        public static final String API_FAMILIES_MEMBERS = "/api/families/members";
        public static final String API_FAMILIES_NEAR = "/api/families/near";
        public static final String API_FAMILIES_PERMIT = "/api/families/permit";
        public static final String API_FAMILIES_RANKING = "/api/families/ranking";
        public static final String API_FAMILIES_RECOMMEND = "/api/families/recommend";
        public static final String API_FAMILIES_REPORT = "/api/families/report";
        public static final String API_FAMILIES_SEARCH = "/api/families/search";
        public static final String API_FAMILIES_SEND_GIFT = "/api/families/send_gift";
        public static final String API_FAMILIES_SET_ELDER = "/api/families/set_elder";
        public static final String API_FAMILIES_SHARE = "/api/families/share";
        public static final String API_FAMILIES_TRANSFER = "/api/families/transfer";
        public static final String API_FAMILIES_UPDATE = "/api/families/update";
        public static final String API_FAMILIES_USER_PROFILE = "/api/families/user_profile";
        public static final String API_FAMILIES_VISITORS = "/api/families/visitors";
        public static final String API_FAMILY_CHATS = "/api/family_chats";
        public static final String API_FAMILY_CHATS_CREATE = "/api/family_chats/create";
        public static final String API_FAMILY_CHATS_RECALL = "/api/family_chats/recall";

        // 常用语
        public static final String API_FAST_WORDS = "/api/fast_words";
        public static final String API_FAST_WORDS_CREATE = "/api/fast_words/create";
        public static final String API_FAST_WORDS_DELETE = "/api/fast_words/delete";

        /**
         * This run is also sorted by field name, though its paths come from several parents,
         * including /live/rooms/ for API_ROOMS_SHARE_TAB despite its API_ prefix.
         */
        public static final String API_FRIENDS_DELETE_INTIMACY = "/api/friends/delete_intimacy";
        public static final String API_GUARDS_ANONYMOUS = "/api/guards/anonymous";
        public static final String API_INTIMACIES = "/api/intimacies";
        public static final String API_LOVE_STORY = "/api/love_stories";
        public static final String API_LUCKY_BAGS_CONFIG = "api/lucky_bags/config";
        public static final String API_LUCKY_BAGS_ROB = "/api/lucky_bags/rob";
        public static final String API_PAYMENTS_REPORT = "/api/payments/report";
        public static final String API_PROPS_SEND = "/api/props/send";
        public static final String API_ROOMS_SHARE_TAB = "/live/rooms/share_tab";
        public static final String API_USERS_REAL_PERSON_AUTH = "/api/users/real_person_auth";
        public static final String API_USER_CONTACT_AUTH = "/api/users/contact_auth";
        public static final String API_USER_LOGOUT = "/api/users/logout"; // 退出登录
        public static final String API_USER_SUPER_EXPOSURE = "/api/users/super_exposure";
        public static final String API_VOICE_ROOMS_FORBIDDEN_LIST = "/api/voice_rooms/forbidden_list";
        public static final String API_VOICE_ROOMS_FORBIDDEN_MIC = "/api/voice_rooms/forbidden_mic";
        public static final String API_VOICE_ROOMS_UPPER_MIC = "/api/voice_rooms/upper_mic";

        /**
         * The live run is sorted by field name too; LIVE_CLIENT_USER_LOG, despite its prefix,
         * holds a path under /api/client/, beside API_CLIENT_REPORT_INFO and
         * API_CLIENT_PUSH_REPORT.
         */
        public static final String LIVE_CLIENT_USER_LOG = "/api/client/user_log";
        public static final String LIVE_ROOMS_ENTER = "/live/rooms/enter";
        public static final String LIVE_ROOMS_FANS_RANKING = "/live/rooms/fans_ranking";
        public static final String LIVE_ROOMS_ONLINE_USER = "/live/rooms/online_user";
        public static final String LIVE_ROOMS_RECOMMEND_HOT = "/live/rooms/recommend_hot";
        public static final String LIVE_USERS_COMPLAIN = "/live/users/complain";
    }

    /**
     * 系统参数
     */
    public static class SCENE {
        /**
         * Lowercase texts, distinct within SCENE; several equal values elsewhere, FAMILY and CHAT
         * matching Model.FAMILY and Model.CHAT, and FEED and ALBUM matching RingFrom.FEED and
         * RingFrom.ALBUM, so equality alone cannot say which class a value came from.
         */
        public static final String AGORA = "agora";// 声网
        public static final String CHAT = "chat"; // 会话
        public static final String USER = "user"; // 用户
        public static final String LOG = "log"; // 日志
        public static final String COMPLAIN = "complain"; // 反馈
        public static final String ADVISES = "advises";
        public static final String FAMILY = "family"; // 家族
        public static final String FEED = "feed";//动态
        public static final String ALBUM = "album";//相册
    }

    /**
     * startActivityForResult 请求码
     */
    public static class RequestCode {
        /**
         * Each number from 14 to 37 is used exactly once, though not in declaration order, so a
         * result handler can switch on the code without ambiguity. All are positive, which
         * startActivityForResult needs to return a result, and the next free number is 38.
         */
        public static final int IDENTITY_TAKE_PHOTO = 36;
        public static final int IDENTITY_AUTHENTICATION_BACK = 35; //身份证反面
        public static final int REPORT = 34; //举报
        public static final int CREATE_VOICE_ROOM = 33; //创建语音房
        public static final int AUDIO_QUICKREPLY_RESULT = 31; //语音回复返回
        public static final int EDIT_REMARK = 30; //用户详情 编辑备注返回
        public static final int RESULT_REALPERSON_AUTH = 32; //真人认证返回
        public static final int GOTO_USER_DETAIL = 29; //用户详情 返回
        public static final int SELECT_COMMONWORDS = 28;
        public static final int EDIT_ALBUM = 27;
        public static final int EDIT_INFO = 26;
        public static final int PREVIEW_IMAGE = 25;
        public static final int IDENTITY_AUTHENTICATION_AVATAR = 24;
        public static final int HOLD_IDENTITY_AUTHENTICATION = 23;
        public static final int CHANGE_IMAGE = 22; // 封面
        public static final int LIVING_PHOTO = 21; // 直播拍照
        public static final int EDIT_AUDIO_TAG = 20; // 编辑语音标签
        public static final int EDIT_OCCUPATION = 19; // 编辑自定义职位
        public static final int EDIT_TAGS = 18; // 编辑自定义标签
        public static final int EDIT_NICKNAME = 17;  // 编辑昵称
        public static final int EDIT_MONOLOGUE = 16; // 编辑独白
        public static final int SELECT_IMAGE = 15;// 编辑相册图片
        public static final int SELECT_VIDEO = 14;// 编辑相册视频
        public static final int SPEED_HAS_GOTO_BEAUTY = 37;// 跳转美颜接口
    }

    /**
     * 美颜参数
     */
    public static class BeautyOption {
        /**
         * Three bare parameter names; BEAUTY at the end holds the same names with a beauty_
         * prefix, so "beauty_" + BeautyOption.REDNESS equals BEAUTY.REDNESS, "beauty_redness".
         */
        public static final String LIGHTENING = "lightening";
        public static final String REDNESS = "redness";
        public static final String SMOOTHNESS = "smoothness";
    }

    /**
     * Integer codes declared out of numeric order and spanning 6 to 64 with gaps, such as 9 and 11
     * through 14. A receiver that switches on the int sees only the number, not the field name, so
     * search the whole class for a number before giving it to a new code.
     */
    public static class EventBus {
        public static final int UPDATE_UN_READ_COUNT = 10; // 更新未读消息数量
        public static final int SHOW_DELAY_TOAST = 15;
        public static final int SHOW_DYNAMIC_NOTICE_COUNT = 16;
        public static final int HIDE_DYNAMIC_NOTICE_COUNT = 17;
        public static final int REFRESH_DYNAMIC_DATA = 18;
        public static final int REFRESH_FAMILY_SING_IN = 19; // 刷新家族签到
        public static final int WAIT_THROW_BALL = 20; // 等待丢一丢
        public static final int CLOSE_THROW_BALL = 21; // 关闭丢一丢
        public static final int MAIN_GIFT_VIEW_SHOW = 23; // 主播端显示礼物面板
        public static final int MAIN_GIFT_VIEW_HIDE = 24; // 主播端隐藏礼物面板
        public static final int MAIN_GIFT_VIEW_TAB_CHANGE = 25; // 主播端礼物面板TAB选项
        public static final int UPDATE_CHAT_LIST = 24; // 更新会话列表
        public static final int APP_RECEPTION = 7;//app显示到前台

        public static final int CLOSE_SPEED_DATING = 6; //关闭速配聊

        public static final int BACKEND_SPEED_DATING = 8; //速配聊后台接听

        public static final int EVENT_UPDATE_DISTURB = 26; //更新勿扰

        public static final int EVENT_CHANGE_TAB_CHAT = 27;

        public static final int SHOW_F0LLOW_DYNAMIC_NOTICE = 28;

        public static final int HIDE_F0LLOW_DYNAMIC_NOTICE = 29;

        public static final int UPDATE_HOME_MESSAGE = 30;

        /**
         * The three scroll states take 31, 32 and 33 in a row, so a range check from
         * SCROLL_STATE_IDLE to SCROLL_STATE_SETTLING covers exactly these three and no other code
         * in this class.
         */
        public static final int SCROLL_STATE_IDLE = 31; // 语音房滑动状态变更
        public static final int SCROLL_STATE_DRAGGING = 32;
        public static final int SCROLL_STATE_SETTLING = 33;
        public static final int FRAGMENT_CLICK_REFRESH = 34;
        public static final int SHOW_NEW_FANS_TIP = 37;
        public static final int HIDE_NEW_FANS_TIP = 38;

        public static final int UPDATE_PERSON_RED_TIP = 39;//更新消息列表红点

        public static final int DELETE_FAMILY_CHAT = 40;//家族消息删除 刷新我的家族列表

        public static final int HIDE_JOIN_FAMILY_TIP = 41;//移除加入家族提示红点

        public static final int VIDEO_CALL_HANG_UP = 42;//挂断通话

        public static final int FAMILY_VOICE_ROOM_CANCLE_APPLY = 43;//退出家族取消申请

        public static final int FAMILY_VOICE_ROOM_ENTER_AGAIN = 44;//退出语音房间 再重新进入

        public static final int SIGN_IN_SUCCESS = 45;//签到成功

        public static final int HIDE_GUIDE_COMPLETE_PROFILE_INFO = 46;//完善资料引导提示隐藏

        public static final int GOTO_HOME = 47;//返回首页

        public static final int GOTO_CHAT_LIST = 48;//跳转消息列表

        public static final int FAMILY_TRANSFER_SUCCESS = 49;//转让家族成功

        public static final int FAMILY_AUDIENCE_GOTO_LIVE = 50;//家族成员观众 自建语音房间

        public static final int CHAT_QUIK_REPLY_GUIDE = 51;//引导快捷回复 手动上传音频

        public static final int CLOSE_VOICE_ROOM_DIALOG = 52;//关闭语音房间

        public static final int EXIT_FAMILY_CLOSE_LANTAREN = 53;//自动关闭语音房间

        public static final int HIDE_FAMILY_CLOSE_LANTAREN_DES = 54;//隐藏自动关闭语音房间说明

        public static final int RAIN_VIEW_START = 55;//单人私聊、速配场景红包雨开始

        public static final int HIDE_MY_GUARD_SETTING_WINDOWS = 56;//隐藏贵族设置弹窗

        public static final int VISABLE_MY_GUARD_SETTING_WINDOWS = 57;//显示贵族设置弹窗

        public static final int DYNAMIC_UPDATE = 10;//动态刷新数量

        public static final int DYNAMIC_UPDATE_FINISH = 58;//动态刷新数量完成

        public static final int SELECT_COMMON_WORD_MANAGE = 59;//管理回复 跳转快捷回复

        public static final int VOICE_ROOM_PREVIEW_BG = 60;//语音房间预览背景

        public static final int VOICE_ROOM_WIDTH_FINISH = 61;//语音房间大小完成

        public static final int CALL_DIALOG_SHOW_FLOAT_WINDOW = 62;//视频通话界面 返回显示悬浮窗

        public static final int OPEN_SETTING_DRAWER = 63;//打开设置抽屉

        /**
         * The highest code in the class is 64, so a new code starting at 65 stays clear of every
         * existing value.
         */
        public static final int CREATE_DYNAMIC_NOTIFY_REFRESH = 64;//创建动态成功 刷新个人空间
    }

    /**
     * Mixes kinds: two ints, one long array and many string keys; the ints and strings are
     * compile-time constants copied into readers, while the array is a shared object read at run
     * time.
     */
    public static class OTHER {
        public static final int MIN_AUDIO_TIP = 1;

        public static final String CHAT_PERFECT_INFO_TIP = "chat_perfect_info_tip"; // 聊天完善资料模块
        public static final String SHOW_HOME_PERFECT_INFO_TIP = "home_perfect_info_tip"; // 首页完善资料模块
        /**
         * No unit is stated here, and this value is separate from CHAT_VIBRATE_PATTERN below,
         * whose four entries add up to 700, not 1000; changing one leaves the other as it is.
         */
        public static final int CHAT_VIBRATE_TIME = 1000; // 震动时间
        /**
         * final fixes only the reference: the four elements can still be written through it, and
         * every reader shares the one array, so a write such as CHAT_VIBRATE_PATTERN[1] = 500 is
         * seen everywhere. Passing Arrays.copyOf(CHAT_VIBRATE_PATTERN, 4) to code that may change
         * its argument leaves the shared values as declared.
         */
        public static final long[] CHAT_VIBRATE_PATTERN = new long[]{0, 200, 200, 300};//震动模式
        public static final String CHAT_QUICK_REPLY_SHOW_ADD_AUDIO_TIP = "quick_reply_show_add_audio_tip";
        public static final String CHAT_QUICK_REPLY_VOICE_VIEW = "add_quick_voice_view";
        public static final String CHAT_VOICE_REPLY_GUIDE = "voice_reply_guide"; // 语音回复引导
        public static final String LAST_SHOW_REDPACKET_GUIDE_TIME = "last_show_redpacket_guide_time";
        public static final String HOME_GUIDE = "home_guide"; // 首页引导

        public static final String LAST_CLOSE_OPEN_NOTICE_TIME = "last_close_open_notice_time"; // 上次关闭开启通知的时间
        public static final String FIRST_CHAT = "first_chat"; // 第一次聊天

        public static final String CLOSE_CHAT_TIP = "close_chat_tip";

        /**
         * The text "task_hasclick" does not follow the field name; M_PRODUCTS_BILLS_HASCLICK below
         * uses the same _hasclick ending.
         */
        public static final String TASK = "task_hasclick";
        public static final String M_MOUNT = "m_products_mount";//坐骑
        public static final String M_NOBLE = "m_users_my_noble";//贵族

        public static final String BACK_AUTHORITY_SETTING = "back_authority_setting"; // 记录是否需要返回刷新权限

        /**
         * From here the six pay-tip keys are all distinct; the private ones shorten private to
         * pri, and one shortens image to img, so "pay_see_pri_img_..." and
         * "pay_send_pri_image_..." differ in more than the verb.
         */
        public static final String PAY_DIAMONDS_NO_TIP_NEXT = "pay_diamonds_no_tip_next"; // 消费提示

        public static final String PAY_SEND_IMAGE_DIAMONDS_NO_TIP_NEXT = "pay_send_image_diamonds_no_tip_next"; // 消费提示

        public static final String PAY_SEND_PRIVATE_IMAGE_DIAMONDS_NO_TIP_NEXT = "pay_send_pri_image_diamonds_no_tip_next"; // 消费提示

        public static final String PAY_SEE_PRIVATE_IMG_DIAMONDS_NO_TIP_NEXT = "pay_see_pri_img_diamonds_no_tip_next"; // 消费提示

        public static final String PAY_SEND_PRIVATE_VIDEO_DIAMONDS_NO_TIP_NEXT = "pay_send_pri_video_diamonds_no_tip_next"; // 消费提示

        public static final String PAY_SEE_PRIVATE_VIDEO_DIAMONDS_NO_TIP_NEXT = "pay_see_pri_video_diamonds_no_tip_next"; // 消费提示

        public static final String M_INVITATION = "m_invitation"; // 推广赚钱

        public static final String FAST_REPLY_TIP = "fast_reply_tip"; // 快速回复提示

        public static final String LOVE_FLOWER_CLICK = "love_flower_click"; // 点击动画记录

        public static final String SYSTEM_REDPACKET_FLOATWINDOW = "system_redpacket_floatwindow"; // 语音房系统自动悬浮窗记录

        /**
         * Its text ends in _tag while FLOATWINDOW_VOICE_ROOM's does not; the two stay separate
         * values.
         */
        public static final String FLOATWINDOW_CALL_DIALOG = "floatwindow_call_dialog_tag"; // 通话

        public static final String FLOATWINDOW_VOICE_ROOM = "floatwindow_voice_room"; // 语音房

        public static final String LOOK_USER_AVATAR = "look_new_user_avatar"; // 查看新的用户头像

        public static final String LOOK_ME_NUMBER = "look_me_number"; // 查看我的个人页数量

        public static final String LOGIN_AGREEMENT_CHECK = "login_agreement_check";//登陆协议选框

        /**
         * The text is H5.M_PRODUCTS_BILLS converted the same way as M_MOUNT above, giving
         * "m_products_bills", plus the suffix _hasclick.
         */
        public static final String M_PRODUCTS_BILLS_HASCLICK = "m_products_bills_hasclick";

        public static final String LIVE_PK_CLICK_RED_POINT_VIEW = "live_pk_click_red_point_view"; // 直播间pK点击
        public static final String VIDEO_IMG_PREFIX = "file://video";

        public static final String USERTRANSITION_LIST_FIRST = "usertransition_list_first";// 用于标记用户转场动画

    }

    /**
     * Lowercase texts, one per data kind, all distinct within Model; the doc comment placed after
     * the class line attaches to ROOM, not to the class itself.
     */
    public static class Model {
        /**
         * Data Model 用于获取缓存业务数据
         */

        public static final String ROOM = "room"; // 我的直播
        public static final String INTERACTION = "interaction"; // 订单互动
        public static final String ORDER = "order"; // 我的订单 等同 积分
        public static final String OPERATION = "operation"; // 首页广告轮播图
        public static final String GIFT = "gift"; // 礼物列表
        public static final String RED = "red"; // 红包
        /**
         * The text carries a _v1 suffix absent from the field name, and VOICE_ROOM_CHAT below
         * holds the plural "voice_room_chats"; both must be matched exactly as written.
         */
        public static final String FULL_VOICE_ROOM = "full_voice_room_v1"; // 增量包
        public static final String FAMILY = "family"; // 家族
        public static final String FAMILY_CHATS = "family_chats"; // 家族聊天
        public static final String ROOM_CHATS = "room_chats"; // 我的房间数据
        public static final String DIALOG = "dialog"; // 通话数据
        public static final String NOTIFY = "notify"; // 站内信
        public static final String CHAT = "chat"; // 会话信息
        public static final String MEDAL = "medal"; // 勋章
        public static final String ROOM_RANK = "room_rank"; // 我的直播排行
        public static final String VOICE_ROOM = "voice_room"; // 语音房
        public static final String POPUP = "popup"; // 弹窗显示
        public static final String VOICE_ROOM_CHAT = "voice_room_chats"; // 语音房聊天
        public static final String SYSTEM_NOTIFY = "system_notify";
        public static final String LUCKY_BAG = "lucky_bag";
        public static final String GROUP_CHATS = "group_chats";
        public static final String GROUP = "group";
        public static final String AIRDROP = "airdrop"; // 空投红包
        public static final String TELEVISION = "television"; // 红娘类型
        public static final String LIVE_FIGHT = "live_fight"; //直播PK
    }

    /**
     * UID and USER_ID are separate keys, "uid" and "user_id", even though both concern the user's
     * id; being different texts, code keyed on one does not see entries under the other.
     */
    public static class User {//个人信息

        public static final String UID = "uid";// 用户ID
        public static final String USER_ID = "user_id";// 用户ID
        public static final String NOBLE = "noble";//贵族
        public static final String AVATAR_URL = "avatar_url";// 用户头像
        public static final String NICKNAME = "nickname";// 用户昵称
        public static final String SEX = "sex";// 用户性别
        public static final String AGE = "age";// 用户年龄
        public static final String LOGIN_ACCOUNT_TYPE = "login_account_type";// 用户登录类型
        public static final String LOGIN_USER_NAME = "login_user_name";// 用户登录用户名
        public static final String LOGIN_PASSWORD = "login_password";// 用户登录用户名密码
        public static final String MONOLOGUE = "monologue";// 个人独白
        public static final String USER_JSON = "user_json";// 个人信息
        public static final String VIP_EXPIRE_AT = "vip_expire_at";// 会员时间
        public static final String CHAT_INTIMACY_GUID_EXPIRE_AT = "chat_intimacy_guid_expire_at";// 聊天页面完成资料提示
    }

    /**
     * 美颜参数本地存储key
     */
    public static class BEAUTY {
        /**
         * Each text is the matching BeautyOption value with a beauty_ prefix; when a parameter is
         * added, both classes need an entry, or the prefixed key will have no bare counterpart.
         */
        public static final String LIGHTENING = "beauty_lightening";
        public static final String REDNESS = "beauty_redness";
        public static final String SMOOTHNESS = "beauty_smoothness";
    }
}
