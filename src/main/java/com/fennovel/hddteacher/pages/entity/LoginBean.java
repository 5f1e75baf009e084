package com.fennovel.hddteacher.pages.entity;

/**
 * Holds the login answer's user id, token and refresh token, filled by Gson.
 */
public class LoginBean {
    public String userId;
    public String token;
    public String refreshToken;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
