/*
 * Keeps a process-wide registry of bounded object pools, one per registered type, in a HashMap
 * guarded by the synchronized methods of the singleton. Callers register a type with a capacity,
 * hand objects back with release and take them out with acquire. A type must be registered before
 * either call has any effect. Each PoolEntry is a last-in-first-out stack over a fixed array.
 */
package com.app.util.pool;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import com.app.util.MLog;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ObjectPool {
    private String TAG = "ObjectPool";
    private HashMap<Type, PoolEntry> maps;

    public static ObjectPool instance() {
        return InstanceHolder.pool;
    }

    /**
     * Returns null both for an unregistered type and for an empty pool, so callers must be ready
     * to build the object themselves.
     */
    public synchronized <T> T acquire(Type clazz) {
        PoolEntry entry = maps.get(clazz);
        if (null == entry) {
            MLog.w(TAG, "not register");
            return null;
        }
        Object temp = entry.acquire();
        if (null != temp) {
            return (T) temp;
        }
        return null;
    }

    /**
     * Registering a type twice keeps the first pool and its capacity and returns false.
     */
    public synchronized boolean register(Type clazz, int poolSize) {
        if (maps.containsKey(clazz)) {
            MLog.w(TAG, "already register");
            return false;
        }
        PoolEntry entry = new PoolEntry(poolSize);
        maps.put(clazz, entry);
        return true;
    }

    public synchronized boolean release(Object object) {
        // The entry is found by the object's runtime class, so release only reaches pools
        // registered under that exact Class.
        PoolEntry entry = maps.get(object.getClass());
        if (null == entry) {
            MLog.w(TAG, "not register");
            return false;
        }
        return entry.release(object);
    }

    /**
     * Removes the entry and drops its stored references; objects already handed out are
     * unaffected.
     */
    public synchronized void unRegister(Type clazz) {
        PoolEntry entry = maps.remove(clazz);
        if (null == entry) {
            return;
        }
        entry.clear();
    }

    private ObjectPool() {
        maps = new HashMap<>();
    }

    public static class InstanceHolder {
        private static ObjectPool pool = new ObjectPool();

        private InstanceHolder() {}
    }

    /**
     * Fixed-capacity stack where mPoolSize counts stored objects, which occupy indices 0 to
     * mPoolSize-1; its methods have no locking of their own and rely on ObjectPool's synchronized
     * callers.
     */
    public class PoolEntry implements Pools.Pool {
        private final Object[] mPool;
        private int mPoolSize;

        private boolean isInPool(@NonNull Object element) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == element) {
                    return true;
                }
            }
            return false;
        }

        public PoolEntry(int maxPoolSize) {
            mPool = new Object[maxPoolSize];
        }

        @Override
        public Object acquire() {
            if (mPoolSize > 0) {
                final int lastPooledIndex = mPoolSize - 1;
                Object instance = mPool[lastPooledIndex];
                // Nulls the vacated slot so the pool holds no reference to the object it hands
                // out.
                mPool[lastPooledIndex] = null;
                mPoolSize--;
                return instance;
            }
            return null;
        }

        public void clear() {
            for (int i = 0; i < mPoolSize; i++) {
                mPool[i] = null;
            }
            mPoolSize = 0;
        }

        @Override
        public boolean release(Object element) {
            // When full, the object is not stored and false is returned, even if it is already
            // pooled; otherwise releasing an object already stored, compared by identity, throws
            // IllegalStateException.
            if (mPoolSize < mPool.length) {
                if (isInPool(element)) {
                    throw new IllegalStateException("Already in the pool!");
                }
                mPool[mPoolSize] = element;
                mPoolSize++;
                return true;
            }
            return false;
        }
    }
}
