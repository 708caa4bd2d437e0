// Stand-in for the old support library's LruCache (com.android.support:support-v4, not served here),
// which the served ProgressPieView 1.0.4 still uses for its typefaces: the framework's LruCache does the work.
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {
    public LruCache(int maxSize) {
        super(maxSize);
    }
}
