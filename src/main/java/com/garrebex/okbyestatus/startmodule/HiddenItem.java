/*
 * Plain holder for an image's URL and file name; both stay null until set.
 */
package com.garrebex.okbyestatus.startmodule;

/**
 * One image of the list that OkByeActivity fetches: its address and the name it is saved under.
 */
public class HiddenItem {
    private String url;
    /**
     * The viewer's download saves the file under this name, and a name such as ../b, which would
     * leave the folder, is refused.
     */
    private String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
