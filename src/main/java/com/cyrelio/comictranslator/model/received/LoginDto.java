/*
 * Holds login result data: user name, email, mobile, an access token and a refresh token. All five
 * are strings, and all are written out with the object under Java serialization.
 */
package com.cyrelio.comictranslator.model.received;

import java.io.Serializable;

public class LoginDto implements Serializable {
    private String User;
    private String Email;
    private String Mobile;
    /**
     * Token and RefreshToken are separate values. RefreshTokenDto carries the same pair together
     * with User.
     */
    private String Token;
    private String RefreshToken;

    /**
     * Every field starts as the empty string, so getters return "" rather than null until a setter
     * stores another value. A setter given null does store null.
     */
    public LoginDto() {
        User = "";
        Email = "";
        Mobile = "";
        Token = "";
        RefreshToken = "";
    }
@Override
    public String toString() {
        return "LoginDto{" +
                "User='" + User + '\'' +
                ", Email='" + Email + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Token='" + Token + '\'' +
                ", RefreshToken='" + RefreshToken + '\'' +
                '}';
    }

    public String getEmail() {
        return Email;
    }

    public String getMobile() {
        return Mobile;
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

    public void setEmail(String email) {
        Email = email;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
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
