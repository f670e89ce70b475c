/*
 * With fastconfig.security.is-open set to false, an anonymous request to a path that otherwise
 * needs an admin login answers 200.
 */
package com.github.seltatec.testapp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = "fastconfig.security.is-open=false")
class ClosedSecurityTest extends SecurityTestSupport {

    @Test
    void everyPathIsOpen() throws Exception {
        mockMvc.perform(get("/admin/hello")).andExpect(status().isOk());
    }
}
