/*
 * Field annotation kept at runtime, so reflective filling code can read which JSON key feeds each
 * field.
 */
package com.tapr.helpers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON name a field is filled from (TR.parser.RewardParser.fill). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
    String value();
}
