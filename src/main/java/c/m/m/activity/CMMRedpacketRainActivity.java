package c.m.m.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.view.RainView;

import app.api.ApiFactory;
import listener.NormalClickListener;
import rain.RainDrop;

/**
 * 红包雨: the rain of the InterAction ChatNavigator.showRedPacketRain passes, on the first
 * commit's RainView; a tapped packet is robbed from the server (the red packet of the action's
 * red_packet_id) and what it gave is shown.
 */
public class CMMRedpacketRainActivity extends BaseActivity {

    /**
     * The InterAction ChatNavigator.showRedPacketRain passes.
     */
    public InterAction action;
    public RainView rainView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redpacket_rain_cmm);
        super.onCreateContent(savedInstanceState);
        action = getParam();
        rainView = findViewById(R.id.rain_view);
        rainView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && hitsDrop(event.getX(), event.getY())) {
                    rob();
                }
                return true;
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.redpacket_rain);
        setLeftPic(R.mipmap.icon_back_black, new NormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                finish();
            }
        });
        if (action == null) {
            return;
        }
        setText(R.id.tv_content, TextUtils.isEmpty(action.getContent()) ? action.getTitle() : action.getContent());
        // The drops are placed from the view's size, so the rain starts once it is laid out.
        rainView.post(new Runnable() {
            @Override
            public void run() {
                rainView.setRaining(true);
            }
        });
    }

    /** Whether the point lies on a falling packet. */
    public boolean hitsDrop(float x, float y) {
        for (RainDrop drop : rainView.drops) {
            if (rainView.raining && !drop.bitmap.isRecycled() && x >= drop.x && y >= drop.y
                    && x <= drop.x + drop.bitmap.getWidth() * drop.scale
                    && y <= drop.y + drop.bitmap.getHeight() * drop.scale) {
                return true;
            }
        }
        return false;
    }

    public void rob() {
        ApiFactory.getAuthApi().robRedPacketRain(String.valueOf(action.getRed_packet_id()), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket packet) {
                if (packet == null) {
                    netUnablePrompt();
                } else if (packet.isSuccess()) {
                    setText(R.id.tv_result, "+" + packet.getAmount() + packet.getUnit_text());
                } else {
                    showToast(packet.getError_reason());
                }
            }
        });
    }
}
