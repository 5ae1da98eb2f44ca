/*
 * Holds the GTY and GID strings of a group; when EMPLIST is null, the send checks need one of them
 * non-null.
 */
package com.talletia.mc.sdk.model;

public class MsgGroup {

    private String GTY;

    private String GID;

    public String getGTY() {
        return GTY;
    }

    public void setGTY(String GTY) {
        this.GTY = GTY;
    }

    public String getGID() {
        return GID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }
}
