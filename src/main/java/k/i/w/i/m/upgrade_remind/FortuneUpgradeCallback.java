package k.i.w.i.m.upgrade_remind;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

/**
 * 财富/魅力弹升级
 */
public final class FortuneUpgradeCallback extends RequestDataCallback<GeneralResultP> {
}
