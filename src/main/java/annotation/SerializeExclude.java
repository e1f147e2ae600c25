package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field or getter that takes no part in JSON mapping when serialize is false
 * (the protocol beans mark constants and derived getters with it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface SerializeExclude {

    boolean serialize() default true;
}
