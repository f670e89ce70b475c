/*
 * Builds a captcha whose class follows the configured encoder setting, using the configured width,
 * height and length read from SecurityPropertiesCounfig on every call.
 */
package com.github.seltatec.security.util;

import com.github.seltatec.security.config.SecurityPropertiesCounfig;
import com.github.seltatec.security.encoder.Captcha;
import com.github.seltatec.security.encoder.GifCaptcha;
import com.github.seltatec.security.encoder.SpecCaptcha;

public class EncoderUtli {

	public static Captcha getCaptchaFactory() {
		switch (SecurityPropertiesCounfig.encoder) {

		case JPG:
			return new SpecCaptcha(SecurityPropertiesCounfig.encoderWidth, SecurityPropertiesCounfig.encoderHeight,
					SecurityPropertiesCounfig.encoderLen);
		// Any encoder value other than JPG falls through to GifCaptcha.
		default:
			return new GifCaptcha(SecurityPropertiesCounfig.encoderWidth, SecurityPropertiesCounfig.encoderHeight,
					SecurityPropertiesCounfig.encoderLen);
		}
	}
}
