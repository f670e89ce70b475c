/*
 * Extends Spring Security's User with id, display name, abbreviation and business-unit fields;
 * Lombok @Data generates their accessors. Only the first constructor sets these extra fields; the
 * two shorter ones leave them null. For example, a user built through a shorter constructor gives
 * SuccessHandler a null display name.
 */
package com.github.seltatec.security.model.dto;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import org.springframework.security.core.GrantedAuthority;

@Data
public class User extends org.springframework.security.core.userdetails.User {

	private static final long serialVersionUID = -4173600110885086845L;

	private String id;

	private String userShowName;

	private String userAbbreviation;

	private String userBuInfo;

	public User(String id, String userShowName, String userAbbreviation,
			String userBuInfo, String username, String password,
			boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked,
			Collection<? extends GrantedAuthority> authorities) {
		super(username, password, enabled, accountNonExpired,
				credentialsNonExpired, accountNonLocked, authorities);
		this.id = id;
		this.userShowName = userShowName;
		this.userAbbreviation = userAbbreviation;
		this.userBuInfo = userBuInfo;
	}

	public User(String username, String password,
			Collection<? extends GrantedAuthority> authorities) {
		super(username, password, authorities);
	}

	public User(String username, String password, boolean enabled,
			boolean accountNonExpired, boolean credentialsNonExpired,
			boolean accountNonLocked,
			Collection<? extends GrantedAuthority> authorities) {
		super(username, password, enabled, accountNonExpired,
				credentialsNonExpired, accountNonLocked, authorities);
	}

	/**
	 * Collects ids only from DefaultGrantedAuthority entries and skips other authority types. For
	 * example, authorities {DefaultGrantedAuthority("1","ADMIN"), SimpleGrantedAuthority("USER")}
	 * give ["1"]. Returns null rather than an empty list when the authorities are null.
	 */
	public List<String> getRoleIds() {
		Collection<GrantedAuthority> authorities = getAuthorities();
		if (authorities != null) {
			return authorities.stream()
					.filter(o -> o instanceof DefaultGrantedAuthority)
					.map(o -> ((DefaultGrantedAuthority) o).getId())
					.collect(Collectors.toList());
		}
		return null;
	}

}
