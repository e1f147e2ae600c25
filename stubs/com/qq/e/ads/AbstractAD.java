// Stand-in for the Tencent GDT ad SDK (com.qq.e, never rebuilt here): base of an ad object that
// hands settings on to its ad delegate once the SDK has made one (never, here).
package com.qq.e.ads;

import com.qq.e.comm.pi.ADI;

public abstract class AbstractAD<T extends ADI> {
    protected T a_4;

    /** Called by the SDK when the ad delegate is ready. */
    public void a(T adi) {
        a_4 = adi;
    }
}
