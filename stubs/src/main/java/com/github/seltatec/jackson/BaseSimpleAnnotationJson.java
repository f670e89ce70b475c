// Stand-in for the maker's other library: a field carrying the annotation A is written as
// serialization returns and read as deserialize returns (applied by CommonAutoConfiguration).
package com.github.seltatec.jackson;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.lang.annotation.Annotation;

public abstract class BaseSimpleAnnotationJson<A extends Annotation> {

    public abstract Class<A> getAnnotationClass();

    public abstract Object serialization(Object bean, String name, Object value, A annotation);

    public abstract Object deserialize(Object bean, String name, Object value, A annotation) throws JsonProcessingException;
}
