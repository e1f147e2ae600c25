/*
 * A seat-picker cell that shows one seat's avatar and label. Tapping it toggles the bound
 * SeatUser's select flag, mirrors that flag on the avatar and label views, and reports the user
 * through OnUserSelectListener. The constructors inflate nothing, so setupView must run first;
 * bindUser, resetUserInfo, setSelectedState and the click handler all use the views it looks up. A
 * cell with no bound user ignores taps.
 */
package k.i.w.i.lantaren.giftview;

import app.base.ImagePresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.SeatUser;
import com.app.util.MLog;

import listener.NormalClickListener;

public class LantarenGiftUserView extends LinearLayout {
    public Context context;

  public ImageView avatarView;   //用户头像
    public TextView numberText;     //显示label的文字
    public View rootLayout;
    public SeatUser seatUser;  //当前绑定的用户, 可能为null
    public int seatIndex=0;  //对应麦上的序号
    public String label;   //对应控件上的label文字
    public ImagePresenter itemStyle;
    public OnUserSelectListener selectCallback;
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Taps do nothing until setCallBack has supplied a listener, so the flag never changes
            // without someone to report to.
            if (v.getId() == R.id.rl_root && selectCallback != null) {
                if (seatUser == null) {
                    return;  //如果用户为null, 不需要响应
                }
                // The model flag and both views flip together before the callback, so the listener
                // reads the new value from the user.
                boolean currentState = seatUser.isSelect();
                seatUser.setSelect(!currentState);
                avatarView.setSelected(!currentState);
                numberText.setSelected(!currentState);
                selectCallback.onUserSelected(seatUser);
            }
        }
    };



    public LantarenGiftUserView(Context context) {
        this(context, null);
    }

    public LantarenGiftUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setupView(int seatIndex, String label){
        this.seatIndex = seatIndex;
        this.label = label;
        this.itemStyle = new ImagePresenter(-1);
        LayoutInflater.from(context).inflate(R.layout.item_lantaren_giftview_select_user, this, true);

        rootLayout = findViewById(R.id.rl_root);
        avatarView = (ImageView)findViewById(R.id.iv_avatar);
        avatarView.setSelected(false); //初始成未选中
        numberText = findViewById(R.id.tv_mic_num_text);
        numberText.setText(this.label);

        // The cell starts empty; bindUser fills the avatar later.
        resetUserInfo();
        bindClickListener();
    }

    //填充头像
    public void bindUser(SeatUser user){
        // A null user leaves any current user in place; resetUserInfo is what clears the cell.
        if (user == null){
            return;
        }
        this.seatUser = user;
        // Binding always starts deselected, and this also clears the flag on the caller's SeatUser
        // object, since the same reference is stored.
        this.seatUser.setSelect(false); //初始成未选中
        avatarView.setSelected(false);
        numberText.setSelected(false);
        itemStyle.loadImageDefault(seatUser.getAvatar_url(), avatarView);
    }

    public void resetUserInfo(){
        MLog.d("shizhe", "resetUserInfo ");
        avatarView.setSelected(false);
        numberText.setSelected(false);
        // Only the reference is dropped; the previous user's own select flag is left as it was.
        this.seatUser = null;
    }

    public void setSelectedState(boolean newState){
        if (seatUser == null) return;  //如果seatUser为null, 不需要处理
        seatUser.setSelect(newState);
        avatarView.setSelected(newState);
        numberText.setSelected(newState);
    }

    public void setCallBack(OnUserSelectListener callback){
        selectCallback = callback;
    }

    public final void bindClickListener() {
        rootLayout.setOnClickListener(this.clickListener);

    }


    public interface OnUserSelectListener{
        public void onUserSelected(SeatUser user);
    }
}
