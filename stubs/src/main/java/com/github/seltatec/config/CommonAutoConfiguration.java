// Stand-in for the maker's other library: its auto-configuration, with the beans Security looks up
// by name and the Jackson module that applies every BaseSimpleAnnotationJson bean.
package com.github.seltatec.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBuilder;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.SettableBeanProperty;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.github.seltatec.jackson.BaseSimpleAnnotationJson;
import com.github.seltatec.springtool.SpringBeanUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Configuration
public class CommonAutoConfiguration {

    @Bean
    public static SpringBeanUtil springBeanUtil() {
        return new SpringBeanUtil();
    }

    @Bean
    public MappingJackson2HttpMessageConverter myhttpMessageConverter(ObjectMapper objectMapper) {
        return new MappingJackson2HttpMessageConverter(objectMapper);
    }

    @Bean
    public JsonPathArgumentResolver jsonParamArgumentResolver(ObjectMapper objectMapper) {
        return new JsonPathArgumentResolver(objectMapper);
    }

    @Bean
    public Module simpleAnnotationJsonModule(ObjectProvider<BaseSimpleAnnotationJson<?>> formats) {
        SimpleModule module = new SimpleModule("simpleAnnotationJson");
        module.setSerializerModifier(new BeanSerializerModifier() {
            @Override
            public List<BeanPropertyWriter> changeProperties(SerializationConfig config, BeanDescription description, List<BeanPropertyWriter> writers) {
                List<BeanPropertyWriter> result = new ArrayList<>(writers.size());
                for (BeanPropertyWriter writer : writers) {
                    BaseSimpleAnnotationJson<Annotation> format = formatOf(formats, writer);
                    result.add(format == null ? writer : new FormatWriter(writer, format));
                }
                return result;
            }
        });
        module.setDeserializerModifier(new BeanDeserializerModifier() {
            @Override
            public BeanDeserializerBuilder updateBuilder(DeserializationConfig config, BeanDescription description, BeanDeserializerBuilder builder) {
                for (Iterator<SettableBeanProperty> it = builder.getProperties(); it.hasNext(); ) {
                    SettableBeanProperty property = it.next();
                    BaseSimpleAnnotationJson<Annotation> format = formatOf(formats, property);
                    if (format != null) {
                        builder.addOrReplaceProperty(new FormatProperty(property, format), true);
                    }
                }
                return builder;
            }
        });
        return module;
    }

    @SuppressWarnings("unchecked")
    private static BaseSimpleAnnotationJson<Annotation> formatOf(ObjectProvider<BaseSimpleAnnotationJson<?>> formats, BeanProperty property) {
        for (BaseSimpleAnnotationJson<?> format : formats) {
            if (property.getAnnotation(format.getAnnotationClass()) != null) {
                return (BaseSimpleAnnotationJson<Annotation>) format;
            }
        }
        return null;
    }

    private static class FormatWriter extends BeanPropertyWriter {
        private final transient BaseSimpleAnnotationJson<Annotation> format;

        FormatWriter(BeanPropertyWriter base, BaseSimpleAnnotationJson<Annotation> format) {
            super(base);
            this.format = format;
        }

        @Override
        public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider provider) throws Exception {
            Object value = format.serialization(bean, getName(), get(bean), getAnnotation(format.getAnnotationClass()));
            gen.writeFieldName(getName());
            provider.defaultSerializeValue(value, gen);
        }
    }

    private static class FormatProperty extends SettableBeanProperty.Delegating {
        private final transient BaseSimpleAnnotationJson<Annotation> format;

        FormatProperty(SettableBeanProperty delegate, BaseSimpleAnnotationJson<Annotation> format) {
            super(delegate);
            this.format = format;
        }

        @Override
        protected SettableBeanProperty withDelegate(SettableBeanProperty delegate) {
            return new FormatProperty(delegate, format);
        }

        @Override
        public void deserializeAndSet(JsonParser parser, DeserializationContext context, Object instance) throws IOException {
            delegate.set(instance, read(parser, context, instance));
        }

        @Override
        public Object deserializeSetAndReturn(JsonParser parser, DeserializationContext context, Object instance) throws IOException {
            return delegate.setAndReturn(instance, read(parser, context, instance));
        }

        private Object read(JsonParser parser, DeserializationContext context, Object instance) throws IOException {
            return format.deserialize(instance, getName(), delegate.deserialize(parser, context), getAnnotation(format.getAnnotationClass()));
        }
    }
}
