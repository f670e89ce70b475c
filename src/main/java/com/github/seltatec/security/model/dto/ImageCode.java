/*
 * Unchangeable captcha record kept in the session, with Lombok @Data giving getters, equals,
 * hashCode and a constructor for the three final fields. JSON output omits the code.
 */
package com.github.seltatec.security.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 验证码，保存在session中
 */
@Data
public class ImageCode implements Serializable {

	private static final long serialVersionUID = 2829386470950343502L;

	/**
	 * 图片的Base64文本
	 */
	private final String image;

	/**
	 * 需要输入的验证码，不写入响应
	 */
	@JsonIgnore
	private final String code;

	/**
	 * 过期时间
	 */
	private final LocalDateTime time;

}
