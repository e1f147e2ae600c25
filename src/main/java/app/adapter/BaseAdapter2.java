/*
 * Empty abstract generic class; it declares no fields, methods or constructors.
 */
package app.adapter;

abstract public class BaseAdapter2<T> {


}
