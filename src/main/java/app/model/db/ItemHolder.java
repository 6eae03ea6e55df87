/*
 * Plain holder grouping a title, a summary and a list of MainBean items; the fields are public and
 * also exposed through getters and setters that store and return them as given, without checks.
 */
package app.model.db;

import com.valroro.qljsq.bean.MainBean;

import java.util.List;

public class ItemHolder {
    public String title;
    public String summary;
    public List<MainBean> items;

    public List<MainBean> getItems() {
        return items;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(List<MainBean> items) {
        this.items = items;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
