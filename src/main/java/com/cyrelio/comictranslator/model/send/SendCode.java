/*
 * Carries the user, mobile number, email and type strings of a send-code request. Each is set
 * through its own setter with no checks, and any field left unset stays null and prints as 'null'
 * in toString.
 */
package com.cyrelio.comictranslator.model.send;

public class SendCode {
    private String User;
    private String Mobile;
    private String Email;
    /**
     * Held as a String here, whereas SendUserInfo keeps its Type as an int.
     */
    private String Type;

    @Override
    public String toString() {
        return "SendCode{" +
                "User='" + User + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                ", Type='" + Type + '\'' +
                '}';
    }

    public String getEmail() {
        return Email;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getType() {
        return Type;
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

    public void setType(String type) {
        Type = type;
    }

    public void setUser(String user) {
        User = user;
    }
}
