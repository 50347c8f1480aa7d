/*
 * Declares a runtime-retained parameter annotation with two optional string members.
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
public @interface q_2 {
  /**
   * When omitted this is the literal "binary", and value falls back to an empty string.
   */
  String encoding() default "binary";

  String value() default "";
}
