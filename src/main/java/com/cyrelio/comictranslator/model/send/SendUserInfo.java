/*
 * Carries the account fields of a user request: user, password, mobile, code key, identifier, a
 * numeric type and email. There is no constructor or validation, so callers fill in only the
 * fields a given request uses, and the rest stay null, or 0 for Type.
 */
package com.cyrelio.comictranslator.model.send;

public class SendUserInfo {
    private String User;
    private String Password;
    private String Mobile;
    private String CodeKey;
    private String Identifier;
    /**
     * An int, so leaving it unset gives 0 rather than null; SendCode keeps its Type as a String.
     */
    private int Type;
    private String Email;

    @Override
    public String toString() {
        return "SendUserInfo{" +
                "User='" + User + '\'' +
                ", Password='" + Password + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", CodeKey='" + CodeKey + '\'' +
                ", Identifier='" + Identifier + '\'' +
                ", Type=" + Type +
                ", Email='" + Email + '\'' +
                '}';
    }

    public String getCodeKey() {
        return CodeKey;
    }

    public String getEmail() {
        return Email;
    }

    public String getIdentifier() {
        return Identifier;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPassword() {
        return Password;
    }

    public int getType() {
        return Type;
    }

    public String getUser() {
        return User;
    }

    public void setCodeKey(String codeKey) {
        CodeKey = codeKey;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setIdentifier(String identifier) {
        Identifier = identifier;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUser(String user) {
        User = user;
    }
}
