/*
 * Describes one bean property backed by a method, a field or both, and works out its concrete type
 * when the declaring class is generic. The long constructor takes the type from a setter's
 * parameter, a getter's return type or the field. It then substitutes type variables from a given
 * subclass or parameterized type through resolveTypeVariable and resolveType. Reads and writes go
 * through the method when present and otherwise through the field, and properties sort by order
 * and then by name.
 */
package app.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ResolvedProperty implements Comparable<ResolvedProperty>{

	public final String name;
	public int order = 0;
	
	public final Method method;
	public final Field field;
	public final Class<?> rawType;
	public final Type genericType;
	public boolean returnsValue = false;
	
	/**
	 * Field-backed form whose types are supplied by the caller and are not resolved; method stays
	 * null, so access always goes through the field.
	 */
	public ResolvedProperty(String name, Class<?> declarator, Class<?> rawType, Type genericType, Field field, int order, int ordinal) {
		this.name = name;
		this.rawType = rawType;
		this.genericType = genericType;
		this.method = null;
		this.field = field;
		this.order = order;
		if(field != null) PageNavigator.makeAccessible(field);
	}
	
	public ResolvedProperty(String name, Method method, Field field, int order, int ordinal) {
		this(name, method, field, null, null, order, ordinal);
	}
	
	public ResolvedProperty(String name, Method method, Field field, Class<?> declarator, Type declaredType) {
		this(name, method, field, declarator, declaredType, 0, 0);
	}
	
	/**
	 * The declarations argument becomes the sort order.
	 */
	public ResolvedProperty(String name, Method method, Field field, Class<?> c, Type type, int declarations, int ordinal) {
		this.name = name;
		this.method = method;
		this.field = field;
		this.order = declarations;
		if(method != null) PageNavigator.makeAccessible(method);
		if(field != null) PageNavigator.makeAccessible(field);
		
		Class<?> rawTC = null;
		Type genericTC = null;
		
		if(method != null) {
			// A one-argument method is treated as a setter and typed by its parameter. Any other
			// method is typed by its return and flagged returnsValue, so getItems() returning
			// List<T> gives List<T>.
			if(method.getParameterTypes().length == 1) {
				rawTC = method.getParameterTypes()[0];
				genericTC = method.getGenericParameterTypes()[0];
			}
			else {
				rawTC = method.getReturnType();
				genericTC = method.getGenericReturnType();
				this.returnsValue = true;
			}
			
			Class<?> declaringClass = method.getDeclaringClass();
		}
		else {
			rawTC = field.getType();
			genericTC = field.getGenericType();
			Class<?> declaringClass = field.getDeclaringClass();
		}
		
		// Shortcut for a plain type variable erased to Object: with Box<T> holding a T and c =
		// IntBox extends Box<Integer>, both types become Integer. Only when this fails is
		// resolveType tried.
		if(c != null) {
			if(rawTC == Object.class) {
				if(genericTC instanceof TypeVariable<?>) {
					Type resolved = resolveTypeVariable(c, (TypeVariable<?>)genericTC);
					if(resolved != null) {
						this.rawType = PageNavigator.toRawClass(resolved);
						this.genericType = resolved;
						return;
					}
				}
			}
		}
		
		// When resolveType hands back a new Class or ParameterizedType, the raw class follows it;
		// otherwise the raw class taken from the member stays.
		Type resolved = resolveType(c, type, genericTC);
		if(resolved != genericTC) {
			if(resolved instanceof ParameterizedType) {
				rawTC = PageNavigator.toRawClass(resolved);
			}
			else if(resolved instanceof Class<?>) {
				rawTC = PageNavigator.toRawClass(resolved);
			}
		}
		this.genericType = resolved;
		this.rawType = rawTC;
	}
	
	public static Type resolveTypeVariable(Class<?> c, TypeVariable<?> tv) {
        GenericDeclaration gd = tv.getGenericDeclaration();
        
        Type type;
        
        // Walks up from c until it reaches a generic superclass whose raw class declared tv;
        // reaching a class with no superclass, such as Object or an interface, gives null.
        while(true) {
            type = c.getGenericSuperclass();
            if(type == null) return null;
            
            if(type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                if(pt.getRawType() == gd) {
                	break;
                }
            }
            
            c = PageNavigator.toRawClass(type);
        }

        TypeVariable<?>[] declaredVariables = gd.getTypeParameters();
        Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
        // Matches tv by identity to its index among the declared parameters; with A<K, V> and B
        // extends A<String, Integer>, V is index 1 and resolves to Integer. The result can itself
        // be a variable when the subclass passes one through.
        for(int i = 0; i < declaredVariables.length; i++) {
            if(declaredVariables[i] == tv) return actualTypeArguments[i];
        }
        
        return null;
    }
	
	public static Type resolveType(Class<?> c, Type type, Type genericType) {
		// Without both a context class and a context type, the declared type is returned
		// unchanged.
		if(c != null && type != null) {
			if(genericType instanceof GenericArrayType) {
				Type newComponentType;
				Type oldComponentType = ((GenericArrayType)genericType).getGenericComponentType();
				newComponentType = resolveType(c, type, oldComponentType);
				// A changed component yields the raw array class, so T[] with T resolved to String
				// becomes String[].class, and any generic arguments of the component are dropped.
				if(oldComponentType != newComponentType) {
					Class<?> componentRawType = PageNavigator.toRawClass(newComponentType);
					Object O = Array.newInstance(componentRawType, 0);
					Class<?> rawArrayType = O.getClass();
					return rawArrayType;
				}
				return genericType;
			}
			
			if(!PageNavigator.isParameterizedType(type)) {
				return genericType;
			}
			
			ParameterizedType pt;
			if(genericType instanceof TypeVariable<?>) {
				pt = (ParameterizedType) PageNavigator.findParameterizedSupertype(type);
				Class<?> rawType = PageNavigator.toRawClass(pt);
				TypeVariable<?> tv = (TypeVariable<?>) genericType;
				// Variables are matched by name against the raw supertype's parameters; when none
				// matches, control falls through and the type is returned as declared.
				for(int i = 0; i < rawType.getTypeParameters().length; i++) {
					if(rawType.getTypeParameters()[i].getName().equals(tv.getName())) {
						return pt.getActualTypeArguments()[i];
					}
				}
			}
			if(genericType instanceof ParameterizedType) {
				ParameterizedType original = (ParameterizedType) genericType;
				Type[] actualTypeArguments = original.getActualTypeArguments();
				boolean changed = false;
				// Only direct type-variable arguments are replaced, matched by name against c's
				// parameters. With c = Holder<E> and type Holder<String>, List<E> becomes
				// List<String>, while a nested argument such as Map<String, E> is kept as it is.
				for(int i = 0; i < actualTypeArguments.length; i++) {
					Type originalArgument = actualTypeArguments[i];
					if(originalArgument instanceof TypeVariable<?>) {
						TypeVariable<?> tv = (TypeVariable<?>) originalArgument;
						if(type instanceof ParameterizedType) {
							pt = (ParameterizedType) type;
							for(int j = 0; j < c.getTypeParameters().length; j++) {
								if(c.getTypeParameters()[j].getName().equals(tv.getName())) {
									actualTypeArguments[i] = pt.getActualTypeArguments()[j];
									changed = true;
								}
							}
						}
					}
				}
				if(changed) {
					ParameterizedTypeImpl parameterizedType = 
						new ParameterizedTypeImpl(actualTypeArguments, original.getOwnerType(), original.getRawType());
					return parameterizedType;
				}
			}
		}
		return genericType;
	}

	public String getName2() {
		return name;
	}

	public String getQualifiedName() {
		Member member = getMember();
		return member.getDeclaringClass().getName() + "." + member.getName();
	}

	@Override
	public int compareTo(ResolvedProperty o) {
		// Lower order comes first; equal orders fall back to the name, so "age" comes before
		// "name".
		if(this.order < o.order) return -1;
		if(this.order > o.order) return 1;
		return this.name.compareTo(o.name);
	}

	public Type getGenericType() {
		return genericType;
	}

	public boolean isReturnValue() {
		return returnsValue;
	}

	public void setAccessible(boolean accessible) throws SecurityException {
		if(method != null) PageNavigator.makeAccessible(method);
		else PageNavigator.makeAccessible(field);
	}

	public Method getMethod() {
		return method;
	}

	public void setValue(Object object, Object value) throws IllegalAccessException, InvocationTargetException {
		// A method, when present, is always used instead of the field.
		if(method != null) method.invoke(object, value);
		else field.set(object, value);
	}

	public Object getValue(Object object) throws IllegalAccessException, InvocationTargetException {
		if(method != null) return method.invoke(object);
		return field.get(object);
	}

	public Member getMember() {
		if(method != null) return method;
		return field;
	}

	public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
		T a = null;
		// The method's annotation wins; the field is checked only when the method has none.
		if(method != null) {
			a = method.getAnnotation(annotationType);
		}
		if(a == null && field != null) {
			a = field.getAnnotation(annotationType);
		}
		return a;
	}

	public Class<?> getRawType() {
		return rawType;
	}
	
	@Override
	public String toString() {
		return name;
	}

	public Field getField() {
		return field;
	}
}
