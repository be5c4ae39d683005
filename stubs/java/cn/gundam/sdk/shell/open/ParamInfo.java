// Stand-in for the UC game SDK (sign-in and billing service, not served by any registry):
// just enough for the plugin to run; not the real SDK.
package cn.gundam.sdk.shell.open;

/** Game parameters passed to initSdk under the "gameParams" key. */
public class ParamInfo {

    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public UCOrientation getOrientation() {
        return orientation;
    }
}
