package com.github.seltatec.security.service;

import com.github.seltatec.security.model.dto.User;

/**
 * 通过 username 获取 user
 */
public interface UserSource {

    /**
     * Supplies the User for a submitted login name.
     */
    User loadUserByUsername(String username);

}
