/*
 * Holds a user name together with an access token and a refresh token, as a Serializable value
 * with plain accessors.
 */
package com.cyrelio.comictranslator.model.received;

import java.io.Serializable;

public class RefreshTokenDto implements Serializable {
    private String User;
    private String Token;
    private String RefreshToken;


    /**
     * Unlike LoginDto's, this constructor sets nothing, so all three fields read null until their
     * setters run.
     */
    public RefreshTokenDto() {
    }
@Override
    public String toString() {
        return "RefreshTokenDto{" +
                "User='" + User + '\'' +
                ", Token='" + Token + '\'' +
                ", RefreshToken='" + RefreshToken + '\'' +
                '}';
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public String getToken() {
        return Token;
    }

    public String getUser() {
        return User;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUser(String user) {
        User = user;
    }
}
