/*
 * A List of objects that extends fastjson's JSON and forwards every List method to an inner list.
 * It also carries a Type and a value slot that are kept only in memory. Equality and hashing come
 * from the inner list, so this object and a plain List with the same elements in the same order
 * are equal and share a hash code.
 */
package typedlist;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * 类型列表
 */
public class TypedObjectList extends JSON implements List<Object>,
		RandomAccess, Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	public final List<Object> list;
	/**
	 * Transient, so Java serialization writes only the list; type and value come back null.
	 */
	public transient Type type;
	public transient Object value;

	public TypedObjectList() {
		// Defaults to an ArrayList with room for 10 elements before it grows.
		this(10);
	}

	public TypedObjectList(int capacity) {
		list = new ArrayList<Object>(capacity);
	}

	public TypedObjectList(List<Object> list) {
		// Keeps a reference to the given list rather than a copy, so changes made through either
		// one are visible in the other.
		this.list = list;
	}

	@Override
	public boolean add(Object object) {
		return list.add(object);
	}

	@Override
	public boolean addAll(Collection<?> collection) {
		return list.addAll(collection);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public Object clone() {
		// Copies the element references into a new ArrayList; the elements themselves, the type
		// and the value are not carried over.
		return new TypedObjectList(new ArrayList<Object>(list));
	}

	@Override
	public boolean contains(Object object) {
		return list.contains(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return list.containsAll(collection);
	}

	@Override
	public boolean equals(Object object) {
		return list.equals(object);
	}

	@Override
	public Object get(int location) {
		return list.get(location);
	}

	@Override
	public int hashCode() {
		return list.hashCode();
	}

	@Override
	public int indexOf(Object object) {
		return list.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public Iterator<Object> iterator() {
		return list.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return list.lastIndexOf(object);
	}

	@Override
	public ListIterator<Object> listIterator() {
		return list.listIterator();
	}

	@Override
	public boolean remove(Object object) {
		return list.remove(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return list.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return list.retainAll(collection);
	}

	@Override
	public Object set(int index, Object object) {
		return list.set(index, object);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public List<Object> subList(int start, int end) {
		// Returns a view backed by the inner list, so writes through it change this list.
		return list.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return list.toArray(array);
	}

	@Override
	public void add(int location, Object object) {
		list.add(location, object);
	}

	@Override
	public boolean addAll(int location, Collection<?> collection) {
		return list.addAll(location, collection);
	}

	@Override
	public ListIterator<Object> listIterator(int location) {
		return list.listIterator(location);
	}

	@Override
	public Object remove(int location) {
		return list.remove(location);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
