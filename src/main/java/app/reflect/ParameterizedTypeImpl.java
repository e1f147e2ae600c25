/*
 * Holds a parameterized type built by hand, such as List<String> after a type variable has been
 * substituted. It returns its three parts exactly as they were given to the constructor, and the
 * argument array is returned as stored.
 */
package app.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {

    public final Type[] actualTypeArguments;

    public final Type ownerType;

    public final Type rawType;

    public ParameterizedTypeImpl(Type[] actualTypeArguments, Type ownerType,
            Type rawType) {
        this.actualTypeArguments = actualTypeArguments;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
	public Type[] getActualTypeArguments() {
        return this.actualTypeArguments;
    }

    @Override
	public Type getOwnerType() {
        return this.ownerType;
    }

    @Override
	public Type getRawType() {
        return this.rawType;
    }
}
