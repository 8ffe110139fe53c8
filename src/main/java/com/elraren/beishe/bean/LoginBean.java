package com.elraren.beishe.bean;

/**
 * Answer of the login and register calls: the token that is stored and sent as the Bearer header.
 */
public class LoginBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
