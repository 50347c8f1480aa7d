/*
 * Declares a runtime-retained parameter annotation with a required string and an optional flag.
 */
package c0.f0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface s_2 {
  /**
   * This is false unless set; only value must be supplied at each use.
   */
  boolean encoded() default false;

  String value();
}
