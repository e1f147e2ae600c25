// Stand-in for the Tencent GDT ad SDK (com.qq.e, never rebuilt here): when to confirm an app
// download started from an ad.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default,
    NOConfirm
}
