/*
 * Wraps the standard natural-order comparator and adds a two-value comparison where null ranks
 * below every non-null value.
 */
package app.compare

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder<T>()

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a === null) return -1
    if (b === null) return 1
    return (a as Comparable<Any>).compareTo(b)
}
