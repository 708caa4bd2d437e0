package com.dorderix.cody.model.dataStructure.login;

/**
 * What a new account is created with. gender: 1 male, 2 female, anything else not given.
 */
public class UserSignup extends UserLogin {

    public String firstName;
    public String lastName;
    public String email;
    public String imageURL;
    public String location;
    public int gender;

    public UserSignup() {
    }
}
