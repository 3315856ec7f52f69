/*
 * Stand-in for the host account SDK's SMS login info: SMS login is always offered.
 */
package app.login.history;

public class NormalLoginResult extends LoginResult {
    public NormalLoginResult() {
        returned = true;
    }

    @Override
    public boolean isEnable() {
        return true;
    }
}
