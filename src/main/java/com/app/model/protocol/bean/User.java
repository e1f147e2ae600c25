package com.app.model.protocol.bean;

/**
 * A user as the server describes them: profile, account state and relation to the viewer.
 */
public class User extends CoreUser {
}
