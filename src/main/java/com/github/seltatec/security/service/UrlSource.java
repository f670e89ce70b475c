/*
 * Looks up the URL patterns granted to a set of role ids.
 */
package com.github.seltatec.security.service;

import java.util.List;

public interface UrlSource {

    //fixme 是否增设redis缓存进行缓存
    List<String> getUrlByRoleIds(List<String> roleIds);

}
