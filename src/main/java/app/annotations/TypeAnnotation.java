/*
 * Annotation kept at runtime, allowed on types and parameters and on Kotlin properties, that
 * exposes a defaultTarget constant.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER})
@Target({ElementType.TYPE, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeAnnotation {
    // Fields in an annotation type are implicitly static final, so this is a shared constant, not
    // an annotation element.
    TabPredicate defaultTarget = TabPredicate.INSTANCE;
}
