/*
 * Keeps a download-confirm policy for native ads, hands it to a_4 whenever it is set, and applies
 * it again when a(T) is called.
 */
package com.qq.e.ads;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.pi.ADI;
import com.qq.e.comm.util.AdError;

public abstract class NativeAbstractAD<T extends ADI> extends AbstractAD<T> {

    /**
     * 定义广告监听器<br>
     */
    public interface BasicADListener {
        /**
         * 没有广告时回调，原因在 error 中
         */
        public void onNoAD(final AdError error);
    }

    public DownAPPConfirmPolicy fT8;

    @Override
    public void a(T adi) {
        if (fT8 != null) {
            setDownAPPConfirmPolicy(fT8);
        }
    }

    /**
     * The policy is stored even while a_4 is null, so a later a(T) can still apply it; null clears
     * the stored policy and is not forwarded.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        fT8 = policy;
        if (a_4 != null && policy != null) {  // 将最新的 policy 传递到广告实例
            a_4.setDownAPPConfirmPolicy(policy);
        }
    }
}
