/*
 * Plain holder for one app's name, store link, icon URL and account link; any field that is never
 * set stays null.
 */
package com.garrebex.okbyestatus.startmodule;

/**
 * One promoted app from the store feed. Gson saves lists of it in the default shared preferences.
 */
public class AppItem {
    /**
     * Gson's default naming makes these field names the JSON keys in the saved lists, so renaming
     * a field stops saved entries from loading into it.
     */
    private String name;
    private String link;
    private String icon;
    private String accLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAccLink() {
        return accLink;
    }

    public void setAccLink(String accLink) {
        this.accLink = accLink;
    }
}
