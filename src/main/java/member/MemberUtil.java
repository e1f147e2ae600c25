package member;

import com.yy.leopard.bizutils.UserUtil;

/**
 * Whether the current user is a member (has a vip level).
 */
public final class MemberUtil {

    private MemberUtil() {
    }

    public static boolean isMember() {
        return UserUtil.isVip();
    }
}
