package app.lantelix.com.model;

public class Setting {

    String HomePhoto;

    public String getHomePhoto() {
        return HomePhoto;
    }
}
