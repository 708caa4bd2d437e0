package com.dorderix.cody.model.dataStructure.login;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Credentials for a login (email and password, or the Facebook fields in FBUserLogin). Gson fills
 * token from the oauth reply.
 */
public class UserLogin {

    public String username;
    public String password;
    public String fbUserId;
    public String fbToken;
    public Date fbTokenExpirationDate;
    @SerializedName(value = "token", alternate = {"access_token"})
    public String token;

    public UserLogin() {
    }
}
