package com.dorderix.cody.model.dataStructure.login;

/**
 * A signup with a Facebook account; the password is generated.
 */
public class FBUserSignup extends UserSignup {

    public FBUserSignup() {
    }
}
