package manager;

/**
 * What the SDK knows of the player: whether ads were removed, whether the player is a VIP, and
 * whether the game has reported a successful login (the login event of BTSJniService).
 */
public class UserState {
    private boolean adRemoved;
    private boolean vip;
    private boolean loggedIn;

    public boolean isAdRemoved() {
        return adRemoved;
    }

    public boolean isVip() {
        return vip;
    }

    public void onLoginSuccess() {
        loggedIn = true;
    }
}
