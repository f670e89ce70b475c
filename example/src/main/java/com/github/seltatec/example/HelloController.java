package com.github.seltatec.example;

import com.github.seltatec.security.annotation.Security;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class HelloController {

    @GetMapping("/hello")
    public String hello() {
        return "hello";
    }

    @GetMapping("/admin/hello")
    public String adminHello() {
        return "hello admin";
    }

    /**
     * Swaps the two fields: the plain text that arrives in text leaves AES-encrypted in secret, and
     * an encrypted secret that arrives is decrypted and leaves as plain text.
     */
    @PostMapping("/note")
    public Note note(@RequestBody Note note) {
        Note answer = new Note();
        answer.setText(note.getSecret());
        answer.setSecret(note.getText());
        return answer;
    }

    public static class Note {
        private String text;
        @Security
        private String secret;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }
}
