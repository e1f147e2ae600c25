/*
 * Describes one tab or menu entry. Server fields such as title, colors, icon URLs, target url,
 * style, code and rank sit beside client-only fields marked serialize=false: index, attached
 * Fragment, animation-running flag, local image resource and pageLevel. The holder sets the
 * Fragment and later calls destroy to drop the reference. Three predicates classify the url:
 * isTelriNex by substring, and isFastAudio and isFastVideo by exact match.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.model.protocol.CoreProtocol;

import java.util.List;

public class TabMenu extends CoreProtocol {
    private String title;
    private String title_color;
    private String sub_title_color;
    private String sub_head;
    private String bg_url;
    private String icon_url;
    // 选中状态下的图标链接
    private String select_icon_url;
    // 标签
    private String tag_url;
    private String url;
    private String style;
    /**
     * Unlike the flags below, this selection flag has no serialize=false, so it is part of the
     * JSON form.
     */
    private boolean is_select;
    private String code;
    private int rank;
    // 动画标识位
    private boolean anima;
    // 抛球效果
    private boolean throwBall;
    // 红点提醒
    private boolean is_remind;
    // 副标题列表
    private List<String> sub_heads;

    // 当前索引值
    @JSONField(serialize = false)
    private int index;
    /**
     * Keeps a strong reference to a Fragment until destroy or setFragment(null) clears it. The
     * annotation keeps the Fragment out of JSON output.
     */
    @JSONField(serialize = false)
    private Fragment fragment;
    // 动画运行标识
    @JSONField(serialize = false)
    private boolean isRunning;
    @JSONField(serialize = false)
    private int imageResId;
    @JSONField(serialize = false)
    private String pageLevel;

    /**
     * Clears only the Fragment. index, isRunning, imageResId and pageLevel keep their values, so
     * the same TabMenu can get a new Fragment later.
     */
    @JSONField(serialize = false)
    public void destroy() {
        fragment = null;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the Fragment through its own toString and leaves out imageResId.
        return "TabMenu{" +
                "title='" + title + '\'' +
                ", title_color='" + title_color + '\'' +
                ", sub_title_color='" + sub_title_color + '\'' +
                ", sub_head='" + sub_head + '\'' +
                ", bg_url='" + bg_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", select_icon_url='" + select_icon_url + '\'' +
                ", tag_url='" + tag_url + '\'' +
                ", url='" + url + '\'' +
                ", style='" + style + '\'' +
                ", is_select=" + is_select +
                ", code='" + code + '\'' +
                ", rank=" + rank +
                ", anima=" + anima +
                ", throwBall=" + throwBall +
                ", is_remind=" + is_remind +
                ", sub_heads=" + sub_heads +
                ", index=" + index +
                ", fragment=" + fragment +
                ", isRunning=" + isRunning +
                ", pageLevel='" + pageLevel + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns null before setFragment has been called and after destroy.
     */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @JSONField(serialize = false)
    public boolean isTelriNex() {
        return this.url != null && this.url.contains("app://dialogs/fast");
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @JSONField(serialize = false)
    public boolean isFastAudio() {
        // Unlike isTelriNex this needs an exact match, so an extra query parameter or a
        // different order makes it false.
        return "app://dialogs/fast?type=audio".equals(url);
    }

    @JSONField(serialize = false)
    public boolean isFastVideo() {
        // The literal's equals is called with url as the argument, so a null url gives false and
        // not an exception.
        return "app://dialogs/fast?type=video".equals(url);
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    /**
     * Under the JavaBeans naming rule, the is/set pair is named after the field so that the
     * property is is_select.
     */
    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public boolean isAnima() {
        return anima;
    }

    public void setAnima(boolean anima) {
        this.anima = anima;
    }

    /**
     * A local resource id, excluded from JSON. It stays 0 unless the client sets it.
     */
    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getPageLevel() {
        return pageLevel;
    }

    public void setPageLevel(String pageLevel) {
        this.pageLevel = pageLevel;
    }

    public String getSelect_icon_url() {
        return select_icon_url;
    }

    public void setSelect_icon_url(String select_icon_url) {
        this.select_icon_url = select_icon_url;
    }

    public String getSub_head() {
        return sub_head;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public String getSub_title_color() {
        return sub_title_color;
    }

    public void setSub_title_color(String sub_title_color) {
        this.sub_title_color = sub_title_color;
    }

    public boolean isIs_remind() {
        return is_remind;
    }

    public void setIs_remind(boolean is_remind) {
        this.is_remind = is_remind;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * tab.
     */
    public List<String> getSub_heads() {
        return sub_heads;
    }

    public void setSub_heads(List<String> sub_heads) {
        this.sub_heads = sub_heads;
    }
}
