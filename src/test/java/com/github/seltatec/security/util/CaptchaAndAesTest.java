/*
 * Checks the captcha factory and the AES helpers without a Spring context. One test per
 * EncoderType value sets the static settings, builds a captcha and decodes its image. Another test
 * round-trips a string through AES.
 */
package com.github.seltatec.security.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.model.enu.EncoderType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.api.Test;

class CaptchaAndAesTest {

    @ParameterizedTest
    @EnumSource(EncoderType.class)
    void captchaImageHasConfiguredSizeAndCode(EncoderType encoder) throws Exception {
        // These are static fields, so the values stay set for any later test in the same JVM.
        SecurityPropertiesCounfig.encoder = encoder;
        SecurityPropertiesCounfig.encoderWidth = 120;
        SecurityPropertiesCounfig.encoderHeight = 40;
        SecurityPropertiesCounfig.encoderLen = 4;

        ImageCode imageCode = EncoderUtli.getCaptchaFactory().imageCode();

        byte[] bytes = Base64.getDecoder().decode(imageCode.getImage());
        // The reader's format name is lower-cased and jpeg is mapped to jpg, so a JPEG reader's
        // name matches a jpg encoder type.
        assertEquals(encoder.getType(), ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(bytes)))
                .next().getFormatName().toLowerCase().replace("jpeg", "jpg"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        assertEquals(120, image.getWidth());
        assertEquals(40, image.getHeight());
        assertEquals(4, imageCode.getCode().length());
        // The expiry is 60 seconds ahead, so this holds unless the test stalls that long.
        assertTrue(imageCode.getTime().isAfter(LocalDateTime.now()));
    }

    @Test
    void aesRoundTrip() {
        String cipher = SecurityUtil.encryptAES("secret text");
        // The ciphertext must differ from the input and decrypt back to it exactly.
        assertNotEquals("secret text", cipher);
        assertEquals("secret text", SecurityUtil.decryptAES(cipher));
    }
}
