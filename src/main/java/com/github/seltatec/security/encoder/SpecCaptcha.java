/*
 * Captcha encoded with EncoderType.JPG, with width, height and length passed through unchanged.
 */
package com.github.seltatec.security.encoder;

import com.github.seltatec.security.model.enu.EncoderType;

/**
 * JPEG 验证码
 */
public class SpecCaptcha extends Captcha {

    public SpecCaptcha(int width, int height, int len) {
        super(width, height, len, EncoderType.JPG);
    }
}
