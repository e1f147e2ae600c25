package k.i.w.i.m.upgrade_remind;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

/**
 * 开播等级提升
 */
public final class LiveUpgradeCallback extends RequestDataCallback<GeneralResultP> {
}
