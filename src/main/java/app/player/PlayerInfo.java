/*
 * Plain mutable record of the title, URL and type carried by player info events.
 */
package app.player;

public class PlayerInfo {
    public String title;
    public String url;
    public String type;

    public PlayerInfo(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }
}
