/*
 * Holds one account's uid, name, email and password; the no-argument constructor leaves all four
 * null, the other sets them, and nothing after construction changes them.
 */
package com.privefen.btsnewvideos.Models;

public class User {
    private String uid, name, email, password;

    public User() {
    }

    public User(String uid, String name, String email, String password) {
        this.uid = uid;
        this.name = name;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
