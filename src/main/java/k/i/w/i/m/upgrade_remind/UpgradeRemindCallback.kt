/*
 * A bare request callback subclass that the upgrade dialog passes to its popup reports.
 */
package k.i.w.i.m.upgrade_remind

import com.app.model.net.RequestDataCallback
import com.app.model.protocol.GeneralResultP

class UpgradeRemindCallback : RequestDataCallback<GeneralResultP>() {}
