package store;

import app.api.FamilyChatApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.CoreListProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The family store behind ApiFactory.getWalletApi: family profile, members, applications and invitations, sent through HTTPCaller.
 */
public class WalletStore implements FamilyChatApi {
    private static WalletStore instance;

    public static synchronized WalletStore getInstance() {
        if (instance == null) {
            instance = new WalletStore();
        }
        return instance;
    }

    private static List<NameValuePair> fields(Object... nameValues) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                list.add(new NameValuePair(String.valueOf(nameValues[i]), String.valueOf(nameValues[i + 1])));
            }
        }
        return list;
    }

    private static String query(String path, List<NameValuePair> fields) {
        StringBuilder url = new StringBuilder(path);
        for (NameValuePair field : fields) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(field.getName()).append('=').append(android.net.Uri.encode(field.getValue()));
        }
        return url.toString();
    }

    private static int nextPage(CoreListProtocol listP) {
        if (listP == null || listP.getCurrent_page() == 0) {
            return 1;
        }
        return Math.min(listP.getCurrent_page() + 1, Math.max(1, listP.getTotal_page()));
    }

    @Override
    public void getFamilyDetail(String s, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        HTTPCaller.Instance().get(Family.class, query("/api/families/family_detail", params), requestdatacallback);
    }

    @Override
    public void getFamilyList(FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback) {
        List<NameValuePair> params = fields();
        params.add(new NameValuePair("page", String.valueOf(nextPage(familylistp))));
        HTTPCaller.Instance().get(FamilyListP.class, query("/api/families/family_list", params), requestdatacallback);
    }

    @Override
    public void getFamilyInfo(String s, String s1, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().get(Family.class, query("/api/families/family_info", params), requestdatacallback);
    }

    @Override
    public void updateFamilyInfo(String s, String s1, String s2, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1, "s2", s2);
        HTTPCaller.Instance().post(Family.class, "/api/families/update_family_info", params, requestdatacallback);
    }

    @Override
    public void setMemberRole(int i, int j, int k, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "j", String.valueOf(j), "k", String.valueOf(k));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/set_member_role", params, requestdatacallback);
    }

    @Override
    public void editFamily(String s, String s1, Family family, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1, "family", com.alibaba.fastjson.JSON.toJSONString(family));
        HTTPCaller.Instance().post(Family.class, "/api/families/edit_family", params, requestdatacallback);
    }

    @Override
    public void agreeApply(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "j", String.valueOf(j));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/agree_apply", params, requestdatacallback);
    }

    @Override
    public void rejectApply(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "j", String.valueOf(j));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/reject_apply", params, requestdatacallback);
    }

    @Override
    public void createFamily(String s, String s1, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().post(Family.class, "/api/families/create_family", params, requestdatacallback);
    }

    @Override
    public void searchFamilies(FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback) {
        List<NameValuePair> params = fields();
        params.add(new NameValuePair("page", String.valueOf(nextPage(familylistp))));
        HTTPCaller.Instance().post(FamilyListP.class, "/api/families/search_families", params, requestdatacallback);
    }

    @Override
    public void getMemberInfo(String s, String s1, RequestDataCallback<User> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().get(User.class, query("/api/families/member_info", params), requestdatacallback);
    }

    @Override
    public void applyToJoinFamily(String s, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/apply_to_join_family", params, requestdatacallback);
    }

    @Override
    public void removeMember(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "j", String.valueOf(j));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/remove_member", params, requestdatacallback);
    }

    @Override
    public void updateFamilyNotice(String s, String s1, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().post(Family.class, "/api/families/update_family_notice", params, requestdatacallback);
    }

    @Override
    public void setMuted(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "j", String.valueOf(j));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/set_muted", params, requestdatacallback);
    }

    @Override
    public void getFamilyById(int i, Family family, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "family", com.alibaba.fastjson.JSON.toJSONString(family));
        HTTPCaller.Instance().get(Family.class, query("/api/families/family_by_id", params), requestdatacallback);
    }

    @Override
    public void updateFamilyName(String s, String s1, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().post(Family.class, "/api/families/update_family_name", params, requestdatacallback);
    }

    @Override
    public void getMyFamily(RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields();
        HTTPCaller.Instance().get(Family.class, query("/api/families/my_family", params), requestdatacallback);
    }

    @Override
    public void inviteToFamily(String s, String s1, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/invite_to_family", params, requestdatacallback);
    }

    @Override
    public void updateFamilySetting(String s, int i, String s1, String s2, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "i", String.valueOf(i), "s1", s1, "s2", s2);
        HTTPCaller.Instance().post(Family.class, "/api/families/update_family_setting", params, requestdatacallback);
    }

    @Override
    public void getInvitedFamilies(RequestDataCallback<FamilyListP> requestdatacallback) {
        List<NameValuePair> params = fields();
        HTTPCaller.Instance().get(FamilyListP.class, query("/api/families/invited_families", params), requestdatacallback);
    }

    @Override
    public void setJoinMode(String s, int i, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "i", String.valueOf(i));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/set_join_mode", params, requestdatacallback);
    }

    @Override
    public void leaveFamily(String s, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/leave_family", params, requestdatacallback);
    }

    @Override
    public void handleInvite(String s, int i, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "i", String.valueOf(i));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/handle_invite", params, requestdatacallback);
    }

    @Override
    public void getFamilyMembers(int i, String s, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "s", s);
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/families/family_members", params), requestdatacallback);
    }

    @Override
    public void sendGroupMessage(Chat chat, RequestDataCallback<Chat> requestdatacallback) {
        List<NameValuePair> params = fields("chat", com.alibaba.fastjson.JSON.toJSONString(chat));
        HTTPCaller.Instance().post(Chat.class, "/api/families/send_group_message", params, requestdatacallback);
    }

    @Override
    public void getFamilyByCode(String s, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        HTTPCaller.Instance().get(Family.class, query("/api/families/family_by_code", params), requestdatacallback);
    }

    @Override
    public void createFamilyWithProfile(String s, String s1, String s2, String s3, String s4, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1, "s2", s2, "s3", s3, "s4", s4);
        HTTPCaller.Instance().post(Family.class, "/api/families/create_family_with_profile", params, requestdatacallback);
    }

    @Override
    public void refreshFamily(int i, Family family, RequestDataCallback<Family> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "family", com.alibaba.fastjson.JSON.toJSONString(family));
        HTTPCaller.Instance().post(Family.class, "/api/families/refresh_family", params, requestdatacallback);
    }

    @Override
    public void promoteUser(String s, String s1, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/promote_user", params, requestdatacallback);
    }

    @Override
    public void kickMember(int i, int j, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i), "j", String.valueOf(j));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/kick_member", params, requestdatacallback);
    }

    @Override
    public void getGroupChatHistory(String s, String s1, RequestDataCallback<GroupChatMessageListP> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().get(GroupChatMessageListP.class, query("/api/families/group_chat_history", params), requestdatacallback);
    }

    @Override
    public void getChat(String s, String s1, RequestDataCallback<Chat> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        HTTPCaller.Instance().get(Chat.class, query("/api/families/chat", params), requestdatacallback);
    }

    @Override
    public void setNotifyMode(String s, int i, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "i", String.valueOf(i));
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/set_notify_mode", params, requestdatacallback);
    }

    @Override
    public void dismissFamily(String s, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/dismiss_family", params, requestdatacallback);
    }

    @Override
    public void verifyFamilyCode(String s, RequestDataCallback<BaseProtocol> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/families/verify_family_code", params, requestdatacallback);
    }

    @Override
    public void getFamilyRoomList(String s, String s1, FamilyListP familylistp, RequestDataCallback<FamilyListP> requestdatacallback) {
        List<NameValuePair> params = fields("s", s, "s1", s1);
        params.add(new NameValuePair("page", String.valueOf(nextPage(familylistp))));
        HTTPCaller.Instance().get(FamilyListP.class, query("/api/families/family_room_list", params), requestdatacallback);
    }

    @Override
    public void getLoveList(int i, LoveListP lovelistp, RequestDataCallback<LoveListP> requestdatacallback) {
        List<NameValuePair> params = fields("i", String.valueOf(i));
        params.add(new NameValuePair("page", String.valueOf(nextPage(lovelistp))));
        HTTPCaller.Instance().get(LoveListP.class, query("/api/families/love_list", params), requestdatacallback);
    }

    @Override
    public void getApplyList(String s, UserListP userlistp, RequestDataCallback<UserListP> requestdatacallback) {
        List<NameValuePair> params = fields("s", s);
        params.add(new NameValuePair("page", String.valueOf(nextPage(userlistp))));
        HTTPCaller.Instance().get(UserListP.class, query("/api/families/apply_list", params), requestdatacallback);
    }

}
