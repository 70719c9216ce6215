package com.taobao.trip.login;

/**
 * Stand-in for the sign-in service (not rebuilt): logged out until login is called, and again
 * after logout.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private boolean loggedIn;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean hasLogin() {
        return loggedIn;
    }

    public void login(boolean showUi) {
        loggedIn = true;
    }

    public void logout() {
        loggedIn = false;
    }
}
