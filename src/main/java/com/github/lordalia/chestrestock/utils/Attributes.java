/*
 * Immutable record of a GUI type, a name and an integer ID. The constructor sets each field once,
 * and the getters only read them back.
 */
package com.github.lordalia.chestrestock.utils;

public class Attributes {

    private final GUIType guiType;
    private final String name;
    private final int ID;

    public Attributes(GUIType guiType, String name, int ID) {
        this.guiType = guiType;
        this.name = name;
        this.ID = ID;
    }

    public GUIType getGuiType() {
        return guiType;
    }

    public String getName() {
        return name;
    }

    public int getID() {
        return ID;
    }
}
