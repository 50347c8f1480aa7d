/*
 * Declares a runtime-retained method annotation in which only method is required, while hasBody
 * and path have defaults.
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
public @interface h {
  boolean hasBody() default false;

  /**
   * This has no default, so every use must supply it.
   */
  String method();

  String path() default "";
}
