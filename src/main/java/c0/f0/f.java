/*
 * Declares a runtime-retained method annotation that carries one optional string.
 */
package c0.f0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f {
  /**
   * This is empty by default, so the annotation can be used without arguments.
   */
  String value() default "";
}
