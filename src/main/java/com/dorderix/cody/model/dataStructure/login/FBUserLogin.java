package com.dorderix.cody.model.dataStructure.login;

/**
 * A login with a Facebook account.
 */
public class FBUserLogin extends UserLogin {

    public String fbTokenSecret;

    public FBUserLogin() {
    }
}
