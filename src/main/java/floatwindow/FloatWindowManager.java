package floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.api.ApiProvider;
import app.base.ImagePresenter;
import app.lantaren.view.LantaRenPresenter;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.util.DisplayHelper;
import com.yhao.floatwindow.FloatWindow;

/**
 * The voice room shrunk to a floating window: the room page hands its presenter here when it is
 * minimised (the room stays joined), a small window with the room's picture floats over the app,
 * and a tap on it reopens the room page (isFromFloat). closeFloat removes the window, exitRoom
 * leaves the room the window belonged to.
 */
public class FloatWindowManager {

    public static final String TAG = "voice_room_float";

    private static FloatWindowManager instance;

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * The room page was shrunk to the floating window: on destroy the room is not left.
     */
    public boolean minimized;
    /**
     * The floating window is up.
     */
    public boolean isFloatShowing;
    /**
     * The room page was reopened from the floating window.
     */
    public boolean isFromFloat;

    public LantaRenPresenter presenter;
    public Activity activity;
    public final ImagePresenter imageLoader = new ImagePresenter(-1);

    public void setPresenter(LantaRenPresenter presenter) {
        this.presenter = presenter;
        // the next room page takes the minimised room's presenter up (LantaRenWidget.getPresenter)
        ApiProvider.getPrimaryApi().putExtra("voice_room_presenter", presenter);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showFloatView() {
        minimized = true;
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return;
        }
        FloatWindow.destroy(TAG);
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reopenRoom();
            }
        });
        int size = DisplayHelper.dp2px(64);
        FloatWindow.builder(context).setView(view).setWidth(size).setHeight(size).setTag(TAG).show();
        isFloatShowing = true;
        updateFloatView();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Shows the current room's picture in the window.
     */
    public void updateFloatView() {
        if (FloatWindow.findFloatWindow(TAG) == null || presenter == null) {
            return;
        }
        View view = FloatWindow.findFloatWindow(TAG).getView();
        FamilyLantaRenP room = presenter.getLantaRen();
        if (view instanceof ImageView && room != null) {
            // the room's own picture, as its title shows it, over the title's plain placeholder
            imageLoader.displayImage(room.getAvatar_url(), (ImageView) view, com.module.lantaren.R.drawable.placeholder_comothers);
        }
    }

    /**
     * Opens the room page again as the room's own opener does: the router hands it the room's
     * family as its form (which the page reads once), so the page finds the same room still joined.
     */
    public void reopenRoom() {
        Family family = presenter == null ? null : presenter.getFamilyInfo();
        if (family == null) {
            return;
        }
        isFromFloat = true;
        presenter.getRouter().enterLantaRen(family.getId());
        closeFloat();
    }

    public void closeFloat() {
        FloatWindow.destroy(TAG);
        isFloatShowing = false;
    }

    public void hideFloatView() {
        closeFloat();
    }

    /**
     * The room page keeps no widget here once it is gone; the room itself stays while minimised.
     */
    public void releaseWidget() {
        activity = null;
    }

    /**
     * Leaves the room the floating window stood for.
     */
    public void exitRoom() {
        if (presenter != null) {
            presenter.leaveRoom();
        }
        rtc.CallStateManager.getInstance().leaveChannel();
        rtc.CallStateManager.getInstance().release();
        presenter = null;
        ApiProvider.getPrimaryApi().removeExtra("voice_room_presenter");
        minimized = false;
        isFromFloat = false;
    }
}
