package com.app.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A ReentrantLock whose unlock() may be called by a thread that does not hold it (the callers
 * unlock in finally blocks after early returns): then it does nothing.
 */
public class MReentrantLock extends ReentrantLock {

    public MReentrantLock(boolean fair) {
        super(fair);
    }

    @Override
    public void unlock() {
        if (isHeldByCurrentThread()) {
            super.unlock();
        }
    }
}
