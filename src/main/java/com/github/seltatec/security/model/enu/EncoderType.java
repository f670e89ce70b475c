/*
 * Enumerates the image encodings a rendered view can use and maps a textual type name onto one of
 * them.
 */
package com.github.seltatec.security.model.enu;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.util.CollectionUtils;

/**
 * 视图编码 类型
 */
public enum EncoderType {

    GIF("gif"),
    JPG("jpg");

    EncoderType(String type){
        this.type=type;
    }

    /**
     * Case-insensitive lookup: "JPG" or "jpg" returns JPG, while null, an empty string or an
     * unknown name like "png" matches nothing and falls back to GIF.
     */
    public static EncoderType getEncoderTypeByType(String type){
        List<EncoderType> encoderTypes = Stream.of(EncoderType.values()).filter(encoderType -> encoderType.getType().equalsIgnoreCase(type)).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(encoderTypes)){
            return GIF;
        }
        return encoderTypes.get(0);
    }


    private String type;

    public String getType() {
        return type;
    }
}
