package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.text.TextUtils;

import java.util.List;

public class LantaRenType {
    private String content;
    private String type;
    private List<LantaRenMode> modes;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public List<LantaRenMode> getModes() {
        return modes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModes(List<LantaRenMode> modes) {
        this.modes = modes;
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing LantaRenType.
     * Deserializers that create objects reflectively may not be able to build it without that
     * enclosing instance.
     */
    public class LantaRenMode {
        private String mode;
        private String title;

        public String getMode() {
            return mode;
        }

        public String getTitle() {
            return title;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @JSONField(serialize = false)
        public boolean isAuction(){
            // TextUtils.equals treats a null mode as unequal, so an unset mode is not an auction.
            return TextUtils.equals(mode, "auction");
        }
    }

}
