// Stand-in for androidx.databinding's ObservableLong (databinding-runtime, not served by Maven
// Central): a long value held for the bindings that read it.
package androidx.databinding;

public class ObservableLong {
    private long mValue;

    public ObservableLong(long value) {
        mValue = value;
    }

    public ObservableLong() {
    }

    public long get() {
        return mValue;
    }

    public void set(long value) {
        mValue = value;
    }
}
