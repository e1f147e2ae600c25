package callback;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback (Kotlin's Function1): invoke(item) returns its result.
 */
public interface ItemClickCallback<P, R> extends Function1<P, R> {
}
