/*
 * Pairs a user with a refresh token for a token-refresh request, and both are passed to the only
 * constructor.
 */
package com.cyrelio.comictranslator.model.send;

public class RefreshToken {
    private String User;
    private String RefreshToken;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance must be
     * built with both values, though either may still be null.
     */
    public RefreshToken(String user, String refreshToken) {
        User = user;
        RefreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "RefreshToken{" +
                "User='" + User + '\'' +
                ", RefreshToken='" + RefreshToken + '\'' +
                '}';
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public String getUser() {
        return User;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

    public void setUser(String user) {
        User = user;
    }
}
