package lib.main.core.data.model;

/**
 * One cell of the 实物图 grid (XiaoguoA): a picture and its title.
 */
public class BridgeItem {
    public int iconId;
    public String title;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
