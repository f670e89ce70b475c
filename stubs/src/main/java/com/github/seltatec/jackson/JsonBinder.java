// Stand-in for the maker's other library: JSON text of an object.
package com.github.seltatec.jackson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonBinder {
    private final ObjectMapper mapper = new ObjectMapper();

    public static JsonBinder buildNormalBinder() {
        return new JsonBinder();
    }

    public String toJson(Object object) throws JsonProcessingException {
        return mapper.writeValueAsString(object);
    }
}
