package com.app.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the singleton instance; the synchronized lazy delegate calls invoke only once.
 */
final class MusicManageUtil$Companion$instance$2 extends Lambda<MusicManageUtil> implements Function0<MusicManageUtil> {
    public static final MusicManageUtil$Companion$instance$2 INSTANCE = new MusicManageUtil$Companion$instance$2();

    @Override
    public final MusicManageUtil invoke() {
        // The marker argument is unused, passing null is enough to reach the private constructor.
        return new MusicManageUtil(null);
    }

    public MusicManageUtil$Companion$instance$2() {
        super(0);
    }
}
