// Stand-in for the maker's other library: JSON out and in with the application's ObjectMapper.
package com.github.seltatec.config;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonPathArgumentResolver {
    private final ObjectMapper objectMapper;

    public JsonPathArgumentResolver(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public String objectToString(Object object) throws JsonProcessingException {
        return objectMapper.writeValueAsString(object);
    }

    public <T> T JsonStringToObject(Class<T> clazz, String json) {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Not JSON of " + clazz.getName(), e);
        }
    }
}
