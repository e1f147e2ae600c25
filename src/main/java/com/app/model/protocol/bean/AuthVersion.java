package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AuthVersion extends BaseProtocol {
    private boolean is_auth_version;
    /** sign-in services configured for this app (e.g. "weixin" with its app id and secret) */
    private List<ThirdAuth> third_auths;

    public boolean isIs_auth_version() {
        return is_auth_version;
    }

    public List<ThirdAuth> getThird_auths() {
        return third_auths;
    }

    public void setThird_auths(List<ThirdAuth> third_auths) {
        this.third_auths = third_auths;
    }
}
