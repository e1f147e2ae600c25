// Stand-in for the Tencent GDT ad SDK (com.qq.e, never rebuilt here): the ad delegate an ad
// object hands settings on to.
package com.qq.e.comm.pi;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public interface ADI {
    void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy);
}
