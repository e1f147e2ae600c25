/*
 * Holds one entry of a detail menu: a display name, a normal and a selected drawable, a selection
 * flag and a type key. The type key drives each isX check, which compares it with a fixed string.
 * equals and hashCode cover all five fields, so two entries match only when every field does.
 */
package lantaren;

import androidx.annotation.DrawableRes;

import app.internal.ArgChecks;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LantaRenDetailBean {

    public final int img;
    /**
     * The only mutable field; equals and hashCode read it, so toggling it changes the hash of an
     * entry already stored in a hash-based collection.
     */
    public boolean isSelect;
    public final int imgSelect;
    public final String name;
    public final String type;
    /**
     * name and type are checked for null before any field is set; the two drawable ids are taken
     * as given.
     */
    public LantaRenDetailBean(String name, @DrawableRes int img, @DrawableRes int imgSelect, boolean isSelect, String type) {
        ArgChecks.checkParameterNotNull(name, "name");
        ArgChecks.checkParameterNotNull(type, "type");
        this.name = name;
        this.img = img;
        this.imgSelect = imgSelect;
        this.isSelect = isSelect;
        this.type = type;
    }

    /**拍卖记录*/
    public final boolean isAuctionHistory(){
        // The key is compared exactly as written here, so a type must use this same spelling to
        // count as auction history.
        return ArgChecks.areEqual(this.type, "auctiom_history");
    }
    /**title*/
    public final boolean isTitle() {
        return ArgChecks.areEqual(this.type, "title");
    }
    /**特效*/
    public final boolean isEffects() {
        return ArgChecks.areEqual(this.type, "effects");
    }
    /**房间模式*/
    public final boolean isRoomModel() {
        return ArgChecks.areEqual(this.type, "room_model");
    }
    /**麦位模板*/
    public final boolean isMicModel() {
        return ArgChecks.areEqual(this.type, "mic_model");
    }
    /**麦*/
    public final boolean isMic() {
        return ArgChecks.areEqual(this.type, "mic");
    }
    /**声音*/
    public final boolean isVoice(){
        return ArgChecks.areEqual(this.type, "voice");
    }

    /**公告*/
    public final boolean isAnnouncement(){
        return ArgChecks.areEqual(this.type, "announcement");
    }


    /**游客模式*/
    public final boolean isTouristsModel() {
        return ArgChecks.areEqual(this.type, "tourists_model");
    }
    /**背景*/
    public final boolean isRoomBg() {
        return ArgChecks.areEqual(this.type, "room_bg");
    }
    /**分享*/
    public final boolean isShare() {
        return ArgChecks.areEqual(this.type, "share");
    }
    /**房间管理*/
    public final boolean isRoomManage() {
        return ArgChecks.areEqual(this.type, "room_manage");
    }
    /**红包*/
    public final boolean isRedPackage() {
        return ArgChecks.areEqual(this.type, "red_package");
    }
    /**音乐*/
    public final boolean isMusic() {
        return ArgChecks.areEqual(this.type, "music");
    }



    public final int getImgSelect() {
        return this.imgSelect;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final String getType() {
        return this.type;
    }

    public final int getImg() {
        return this.img;
    }

    public final String getName() {
        return this.name;
    }



    /**
     * 构造器，按掩码取默认值：未选中默认图片-1，选中默认图片0，默认未选中
     */
    public LantaRenDetailBean(String name, int img, int img_select, boolean isSelect, String type, int defaultsMask, DefaultConstructorMarker marker) {
        // Each set mask bit replaces one argument with its default: 2 makes img -1, 4 makes
        // imgSelect 0, 8 makes isSelect false; name and type always pass through. For example, a
        // mask of 6 yields img -1 and imgSelect 0 and keeps the given isSelect.
        this(name, (defaultsMask & 2) != 0 ? -1 : img, (defaultsMask & 4) != 0 ? 0 : img_select, (defaultsMask & 8) != 0 ? false : isSelect, type);
    }



    @Override
    public String toString() {
        return "LantaRenDetailBean(name=" + this.name + ", img=" + this.img + ", imgSelect=" + this.imgSelect + ", isSelect=" + this.isSelect + ", type=" + this.type + ")";
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; a null or another type falls through to false.
        if (this != other) {
            if (other instanceof LantaRenDetailBean) {
                LantaRenDetailBean bean = (LantaRenDetailBean) other;
                if (ArgChecks.areEqual(this.name, bean.name) && this.img == bean.img && this.imgSelect == bean.imgSelect && this.isSelect == bean.isSelect && ArgChecks.areEqual(this.type, bean.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // Combines the fields with the factor 31, counting a null string as 0 and true as 1, with
        // int overflow wrapping. For example, null name, img 1, imgSelect 2, isSelect true and
        // null type give ((1·31+2)·31+1)·31 = 31744.
        int hashCode = (((((((name != null ? name.hashCode() : 0) * 31) + this.img) * 31) + this.imgSelect) * 31) + (this.isSelect ? 1 : 0)) * 31;
        String str = this.type;
        return hashCode + (str != null ? str.hashCode() : 0);
    }
}
