/*
 * Captcha encoded with EncoderType.GIF, with width, height and length passed through unchanged.
 */
package com.github.seltatec.security.encoder;

import com.github.seltatec.security.model.enu.EncoderType;

/**
 * GIF 验证码
 */
public class GifCaptcha extends Captcha {

    public GifCaptcha(int width, int height, int len) {
        super(width, height, len, EncoderType.GIF);
    }
}
