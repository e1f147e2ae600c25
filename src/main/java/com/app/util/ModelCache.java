/*
 * Caches objects per class in memory, keyed by the string form of one chosen field read through
 * reflection. A class must first be registered with cacheOnField, which stores a CacheItem holding
 * the field name, an entry limit and a key-only flag. All other methods find the CacheItem by the
 * object's exact runtime class name and return an empty string, false or null for unregistered
 * classes. Each CacheItem's map evicts its oldest inserted entry past the limit, and most map
 * access is synchronized on that map.
 */
package com.app.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据缓存的单例模式
 */
public class ModelCache {
    public static ModelCache instance() {
        // Lazily created singleton from the holder class; the cache table itself is static.
        return ModelCacheInstanceHolder.instance;
    }

    // 缓存数据,数据为Map的hashtable。Map的key为对应数据项的字段值
    private static Hashtable<String, CacheItem> cache = new Hashtable<String, CacheItem>();

    /**
     * 向缓存中添加对象数据
     *
     * @param object
     * @return
     */
    public String addCache(Object object) {
        // Lookup uses the exact runtime class, so an instance of a subclass does not match its
        // parent's registration. Returns the stored key, or an empty string.
        String className = object.getClass().getName();
        CacheItem item = cache.get(className);
        if (item == null) {
            return "";
        }
        return item.addCache(object);
    }

    /**
     * The class is taken from the first element only, and the whole list goes to that element's
     * CacheItem; an empty list does nothing.
     */
    public void addCache(List list) {
        CacheItem item = null;
        if (list.size() > 0) {
            Object object = list.get(0);
            String className = object.getClass().getName();
            item = cache.get(className);
        }
        if (item == null) {
            return;
        }
        item.addCache(list);
    }

    /**
     * 根据给定的key值，存储key
     *
     * @param cls  给定类
     * @param keys key列表
     */
    public void addCacheOnlyKey(Class cls, List<String> keys) {
        // Stores keys without values, so contains() can answer without the objects; an empty or
        // null list does nothing.
        if (keys == null || keys.size() == 0) {
            return;
        }
        CacheItem item = cache.get(cls.getName());
        if (item == null) {
            return;
        }
        item.addCacheKeyOnly(keys);
    }

    /**
     * 根据给定的类和对应的key字段，缓存对应的数据
     *
     * @param cls   给定的类对象
     * @param field 缓存的key字段
     * @param size  size为0表示不限制缓存大小
     */
    public synchronized void cacheOnField(Class cls, String field, int size, boolean isKeyOnly) {
        // First registration wins; later calls for the same class with a different field, size or
        // flag are ignored.
        String className = cls.getName();
        CacheItem item = cache.get(className);
        if (item != null) {
            return;
        }

        item = new CacheItem();
        item.field = field;
        item.size = size;
        item.isKeyOnly = isKeyOnly;
        cache.put(className, item);
    }

    /**
     * 缓存中是否存在指定的数据对象，该方法会动态检查对象的class以及对应的key字段
     *
     * @param object
     * @return false code error, or does not exist
     */
    public boolean contents(Object object) {
        // True only when the class is registered and the object's key field is present as a key.
        String className = object.getClass().getName();
        CacheItem item = cache.get(className);
        if (item == null) {
            return false;
        }
        return item.contains(object);
    }

    /**
     * 获取缓存中的数据对象
     *
     * @param cls id
     * @return
     */
    public Object get(Class cls, String id) {
        // id must equal the toString of the key field. Key-only caches always return null here.
        CacheItem item = cache.get(cls.getName());
        if (item == null) {
            return null;
        }
        return item.get(id);
    }

    /**
     * 根据原始对象获取当前对象的key字段值
     *
     * @param object
     * @return
     */
    public String getCacheValue(Object object) {
        // Reads the key field of the object and returns its string form, or null when the class is
        // unregistered or the field is null.
        String className = object.getClass().getName();
        CacheItem item = cache.get(className);
        if (item == null) {
            return null;
        }
        Object obj = item.fieldValue(object);
        if (obj == null){
            return null;
        }
        return obj.toString();
    }

    /**
     * True once the object's exact class has been registered with cacheOnField.
     */
    public boolean isUseCache(Object object) {
        String className = object.getClass().getName();
        if (cache.containsKey(className)) {
            return true;
        }
        return false;
    }

    /**
     * 删除缓存
     *
     * @param object
     * @return false 失败, true 删除成功
     */
    public boolean remove(Object object) {
        // Removes the entry whose key matches the object's field value; returns true even when no
        // such key was present.
        String className = object.getClass().getName();
        CacheItem item = cache.get(className);
        if (item == null) {
            return false;
        }
        return item.remove(object);
    }

    /**
     * 删除一个类的所有缓存
     *
     * @param cls 目标类
     * @return
     */
    public synchronized boolean removeAll(Class cls) {
        // Empties the entries but keeps the registration, so later adds still work.
        String className = cls.getName();
        CacheItem item = cache.get(className);
        if (item == null) {
            return false;
        }
        return item.reset();
    }

    /**
     * Per-class settings and entries. size 0 means unlimited, and isKeyOnly stores null values.
     */
    public class CacheItem {
        public String field = null;
        public int size = 0;
        // 仅缓存key值
        public boolean isKeyOnly = false;
        // 实际的缓存
        private LinkedHashMap<String, Object> cache = null;
        // 类对应字段field的反射字段
        private Field clsField = null;

        /**
         * 返回给定的key是否存在
         *
         * @param key
         * @return
         */
        public boolean containsKey(String key) {
            // Empty keys are never stored, so they are reported absent without taking the lock.
            if (TextUtils.isEmpty(key)){
                return false;
            }
            synchronized (this.cache){
                return this.cache.containsKey(key);
            }
        }

        public CacheItem() {
            super();
            // Insertion-ordered map. After each put, the first inserted entry is evicted once the
            // count exceeds size; with size 3, adding a fourth distinct key drops the first.
            // Re-putting an existing key keeps its position.
            this.cache = new LinkedHashMap<String, Object>() {

                @Override
                public boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                    if (CacheItem.this.size == 0) {
                        return false;
                    }

                    return size() > CacheItem.this.size;
                }
            };
        }

        public void addCache(List list){
            // Each element is added on its own, so elements with a null or empty key are skipped
            // individually.
            int size = list.size();
            for (int i=0;i<size;i++){
                this.addCache(list.get(i));
            }
        }

        public String addCache(Object object) {
            if (object == null) {
                return "";
            }

            // A null field value is logged as a warning and the object is not cached.
            Object fieldValue = this.fieldValue(object);
            if (fieldValue == null) {
                MLog.w("model cache db", "null key value");
                return "";
            }
            String key = fieldValue.toString();

            if (TextUtils.isEmpty(key)) {
                return "";
            }

            // A duplicate key replaces the stored object in place. In key-only mode a null value
            // is stored, so get() yields null while containsKey stays true.
            synchronized (cache) {
                if (isKeyOnly) {
                    cache.put(key, null);
                } else {
                    cache.put(key, object);
                }
                return key;
            }
        }

        /**
         * 根据给定的key值，存储key
         *
         * @param keys key值列表
         */
        public void addCacheKeyOnly(List<String> keys) {
            // Empty keys are skipped; the lock is taken per key.
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                synchronized (cache) {
                    cache.put(key, null);
                }
            }
        }

        public boolean contains(Object object) {
            if (MLog.debug){
                MLog.d("cache", object.getClass().getName() + " size:" + cache.size());
            }
            // Uses the same key derivation as addCache, so lookup matches storage.
            Object value = this.fieldValue(object);
            if (value == null) {
                return false;
            }

            String key = value.toString();
            if (TextUtils.isEmpty(key)) {
                return false;
            }

            return this.containsKey(key);
        }

        public Object fieldValue(Object object) {
            // The field is searched among the declared fields of the first object's class and
            // remembered for later calls; inherited fields are not searched. If no name matches,
            // clsField stays null, the access below throws, the exception is caught and null is
            // returned.
            if (this.clsField == null) {
                Field[] fds = object.getClass().getDeclaredFields();
                for (Field fd : fds) {
                    if (fd.getName().equals(this.field)) {
                        this.clsField = fd;
                        break;
                    }
                }
            }
            Object fieldValue = null;
            try {
                // Access is enabled only for the read and then restored, so private key fields can
                // be read.
                boolean oldFieldAccess = this.clsField.isAccessible();
                if (oldFieldAccess == false) {
                    this.clsField.setAccessible(true);
                }
                fieldValue = this.clsField.get(object);
                if (oldFieldAccess == false) {
                    this.clsField.setAccessible(false);
                }
            } catch (Exception e) {
                MLog.e("db", e.getMessage());
                fieldValue = null;
            }

            return fieldValue;
        }

        /**
         * 获取给定key的值
         *
         * @param key key
         * @return 返回给定值，如果不存在返回null
         */
        public Object get(String key){
            // Key-only caches hold no objects, so null is returned without a lookup.
            if (this.isKeyOnly){
                return null;
            }

            synchronized (this.cache){
                return this.cache.get(key);
            }
        }

        public boolean remove(Object object) {
            // A null or empty key returns false without touching the map.
            Object value = this.fieldValue(object);
            if (value == null) {
                return false;
            }

            String key = value.toString();
            if (TextUtils.isEmpty(key)) {
                return false;
            }

            synchronized (cache) {
                cache.remove(key);
                return true;
            }
        }

        public boolean reset() {
            // Always reports success.
            cache.clear();


            return true;
        }

        @Override
        public String toString() {
            // Includes the whole map, so its length grows with the cache.
            return "CacheItem{" +
                    "field='" + field + '\'' +
                    ", size=" + size +
                    ", isKeyOnly=" + isKeyOnly +
                    ", cache=" + cache +
                    ", clsField=" + clsField +
                    '}';
        }
    }

    /**
     * Holder class; the JVM creates the instance on first access to instance().
     */
    public static class ModelCacheInstanceHolder {
        private static ModelCache instance = new ModelCache();

        private ModelCacheInstanceHolder() {}
    }

    /**
     * Private so that instance() is the only way to obtain the cache.
     */
    private ModelCache() {
        super();
    }
}
