/*
 * Describes the popup shown after a reward: a type plus a title, content text and a point count
 * held as a string.
 */
package com.yy.leopard.business.space.bean;


/**
 * What to show after a reward was taken; type -1 shows no popup.
 */
public class PopupViewBean {
    /**
     * The default is -1, so a bean whose type is never set means no popup rather than type 0.
     */
    private int type = -1;
    private String title;
    private String content;
    /**
     * pointNum is a string that the dialogs append as is; for example, "5" becomes "+5积分".
     */
    private String pointNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }
}
