/*
 * Gives static access to two Spring beans fetched by name through the inherited getBean: a message
 * converter used to write JSON responses and a JSON resolver used for string conversion. Each is
 * fetched on first use and cached in a volatile field behind double-checked locking on one shared
 * lock, so each public method runs its init method before using the field.
 */
package com.github.seltatec.security.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.seltatec.config.JsonPathArgumentResolver;
import com.github.seltatec.springtool.SpringBeanUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServletServerHttpResponse;

public class SpringHttpMessageUtil extends SpringBeanUtil {
	private static volatile JsonPathArgumentResolver JsonPath;
	private static volatile HttpMessageConverter myhttpMessageConverter;
	private static Object lock = new Object();

	private SpringHttpMessageUtil() {

	}

	private static void initHttpMessageConverter() {
		// Checked once without the lock so cached calls skip synchronization, then again inside it
		// so two racing threads fetch the bean only once.
		if (myhttpMessageConverter == null) {
			synchronized (lock) {
				if (myhttpMessageConverter == null) {
					myhttpMessageConverter = (HttpMessageConverter) SpringHttpMessageUtil
							.getBean("myhttpMessageConverter");

				}
			}
		}
	}

	private static void initJson() {
		if (JsonPath == null) {
			synchronized (lock) {
				if (JsonPath == null) {
					JsonPath = (JsonPathArgumentResolver) SpringHttpMessageUtil.getBean("jsonParamArgumentResolver");

				}
			}
		}
	}

	/**
	 * @param o        数据
	 * @param response the servletresponse 响应
	 * @throws IOException
	 */
	public static void helpSendHttp(Object o, HttpServletResponse response) throws IOException {
		initHttpMessageConverter();
		// The servlet response is wrapped so the converter can write to it with the JSON UTF-8
		// media type.
		myhttpMessageConverter.write(o, MediaType.APPLICATION_JSON_UTF8, new ServletServerHttpResponse(response));
	}
	/**
	 * 序列化
	 * 
	 * @param o 待转对象
	 * @return String
	 * @throws JsonProcessingException
	 */
	public static String serialization(Object o) throws JsonProcessingException {
		initJson();
		return JsonPath.objectToString(o);
	}

	/**
	 * 反序列化
	 * 
	 * @param clazz      待转对象类型
	 * @param jsonString 序列化的String
	 * @return 对应的配置对象
	 */
	public static <T> T deserialize(Class<T> clazz, String jsonString) {
		initJson();
		return (T) JsonPath.JsonStringToObject(clazz, jsonString);
	}

	public static JsonPathArgumentResolver getJsonPath() {
		initJson();
		return   JsonPath;
	}

}
