/*
 * Builds a one-time captcha from len random characters drawn over six random lines on a white
 * image. The image is encoded in the subclass's format and returned as Base64, together with the
 * plain code and an expiry 60 seconds ahead. Subclasses pick only the EncoderType, while the size
 * and length come through the constructor.
 */
package com.github.seltatec.security.encoder;

import com.github.seltatec.security.model.dto.ImageCode;
import com.github.seltatec.security.model.enu.EncoderType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 验证码图片生成
 */
public abstract class Captcha {

    /**
     * 验证码字符，去掉了容易混淆的 0 O 1 I l i o
     */
    private static final String CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";

    /**
     * 有效期（秒）
     */
    private static final int EXPIRE_SECONDS = 60;

    /**
     * SecureRandom picks both the characters and the noise, so one code cannot be worked out from
     * earlier ones.
     */
    private final Random random = new SecureRandom();

    private final int width;

    private final int height;

    /**
     * len must be above zero, because draw divides the width by it.
     */
    private final int len;

    /**
     * 图片编码类型
     */
    private final EncoderType encoderType;

    protected Captcha(int width, int height, int len, EncoderType encoderType) {
        this.width = width;
        this.height = height;
        this.len = len;
        this.encoderType = encoderType;
    }

    public ImageCode imageCode() {
        StringBuilder code = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            code.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // If ImageIO has no writer for the type, write returns false and the stream stays
            // empty. IOExceptions are rethrown unchecked.
            ImageIO.write(draw(code.toString()), encoderType.getType(), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The same code string goes into the image and into the record, and its expiry is fixed at
        // creation time.
        return new ImageCode(Base64.getEncoder().encodeToString(out.toByteArray()), code.toString(),
                LocalDateTime.now().plusSeconds(EXPIRE_SECONDS));
    }

    private BufferedImage draw(String code) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        // 干扰线
        for (int i = 0; i < 6; i++) {
            graphics.setColor(randomColor());
            graphics.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        // Each character gets an equal slot, so width 120 with len 4 gives 30-pixel slots.
        int charWidth = width / len;
        // The font size is four fifths of the smaller of slot width and height, so 120x40 with len
        // 4 gives min(30, 40) * 4 / 5 = 24.
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(charWidth, height) * 4 / 5));
        for (int i = 0; i < len; i++) {
            graphics.setColor(randomColor());
            // Each glyph starts a fifth into its slot and sits on a baseline four fifths down: for
            // slot 30 and height 40, character 1 is drawn at x = 36, y = 32.
            graphics.drawString(String.valueOf(code.charAt(i)), i * charWidth + charWidth / 5, height * 4 / 5);
        }
        graphics.dispose();
        return image;
    }

    private Color randomColor() {
        // Each channel is in 0..159, so lines and glyphs stay darker than the white background.
        return new Color(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
