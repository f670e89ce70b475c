/*
 * A granted authority that carries a role id alongside its role code. The role code alone is the
 * authority string and the sole basis of equality, hashing and toString.
 */
package com.github.seltatec.security.model.dto;

import org.springframework.security.core.GrantedAuthority;

public class DefaultGrantedAuthority implements GrantedAuthority {
	private static final long serialVersionUID = -9101002384626159708L;

	private final String id;
	private final String roleCod;

	public DefaultGrantedAuthority(String id, String roleCod) {
		this.id = id;
		this.roleCod = roleCod;
	}

	public String getAuthority() {
		return roleCod;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Two authorities with the same role code but different ids are equal, so a hash set keeps
		// only one of them. roleCod must be non-null for equals and hashCode.
		if (obj instanceof DefaultGrantedAuthority) {
			return roleCod.equals(((DefaultGrantedAuthority) obj).getRoleCod());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return roleCod.hashCode();
	}

	@Override
	public String toString() {
		return roleCod;
	}

	public String getId() {
		return id;
	}

	public String getRoleCod() {
		return roleCod;
	}

}
