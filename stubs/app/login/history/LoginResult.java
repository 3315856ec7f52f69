/*
 * Stand-in for the host account SDK's base of the login-info results that the login page asks for
 * (carrier one-key, shared account, SMS): whether the answer came back and whether that way can be used.
 */
package app.login.history;

public abstract class LoginResult {
    public boolean returned;

    public boolean isReturned() {
        return returned;
    }

    public abstract boolean isEnable();
}
