package userinfo;

import android.content.Context;

import com.app.model.protocol.bean.Gift;

import java.util.List;

/**
 * The received gifts grid of the user data tab: peltelor.userdata.GiftAdapter without a click
 * listener.
 */
public class GiftAdapter extends peltelor.userdata.GiftAdapter {

    public Context context;

    public GiftAdapter(Context context, List<Gift> gifts) {
        super(gifts, null);
        this.context = context;
    }
}
