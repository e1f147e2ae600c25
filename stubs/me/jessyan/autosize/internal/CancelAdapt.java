// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by Maven Central): marks an
// activity whose density is left as the system gives it.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
