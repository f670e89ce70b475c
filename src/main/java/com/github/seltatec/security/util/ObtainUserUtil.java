/*
 * Reads the logged-in User from Spring Security's thread-bound security context.
 */
package com.github.seltatec.security.util;

import com.github.seltatec.security.model.dto.User;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class ObtainUserUtil {

	/**
	 * 当前登录用户，未登录时为空
	 */
	public static User getCurrentUser() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// Answers null when there is no authentication or the principal is another type, such as
		// the anonymous user's string principal.
		if (authentication != null && authentication.getPrincipal() instanceof User) {
			return (User) authentication.getPrincipal();
		}
		return null;
	}
}
