package gallalia;

import kotlin.metadata.KmAnnotation;

/** A Kotlin annotation, named by its class. */
public final class AnnotationInfo {
    private final KmAnnotation annotation;

    public AnnotationInfo(KmAnnotation annotation) {
        this.annotation = annotation;
    }

    public String getClassName() {
        return annotation.getClassName();
    }
}
