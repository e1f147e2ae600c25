package k.i.w.i.m.upgrade_remind;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

/**
 * 勋章点亮
 */
public final class MedalUpgradeCallback extends RequestDataCallback<GeneralResultP> {
}
