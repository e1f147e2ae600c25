/*
 * Maps keys to values by reference identity rather than equals, over a fixed bucket array with
 * chained entries and no resizing.
 */
package app.reflect;

public class IdentityMap<K, V> {
    
    public final int mask;
    public final Entry[] buckets;

    /**
     * The capacity should be a power of two, because the index is hash & (capacity - 1): 1024
     * gives mask 1023, so every bucket is reachable, while other sizes leave some buckets unused.
     */
    public IdentityMap(int capacity) {
        mask = capacity - 1;
        buckets = new Entry[capacity];
    }
    
    public IdentityMap() {
        this(1024);
    }
    
    /**
     * Returns true when an existing key's value was replaced, and false when a new entry was put
     * at the head of its bucket's chain.
     */
    public boolean put(K key, V value) {
        int hash = System.identityHashCode(key);
        int index = hash & mask;

        for(Entry<K, V> e = buckets[index]; e != null; e = e.next) {
            if (key == e.key) {
                e.value = value;
                return true;
            }
        }

        buckets[index] = new Entry<K, V>(key, value, hash, buckets[index]);
        return false;
    }
    
    @SuppressWarnings("unchecked")
	public final V get(K key) {
        int hash = System.identityHashCode(key);
        
        int index = hash & mask;
        
        for(Entry<K, V> e = buckets[index]; e != null; e = e.next) {
            if (key == e.key)
                return e.value;
        }

        // Also null when the key is stored with a null value.
        return null;
    }
    
    public static final class Entry<K, V> {

        public final K key;
        public final Entry<K, V> next;
        
        public V value;

		public Entry(K key, V value, int hash, Entry<K, V> next) {
			this.key = key;
            this.value = value;
            this.next = next;
		}
    }
    
}
