/*
 * Tracks each player name's current GUI Attributes in one map. A player counts as in a GUI exactly
 * while an entry exists, and adding again replaces the earlier entry.
 */
package com.github.lordalia.chestrestock.utils;

import java.util.HashMap;

public class PlayersOnGUIsManager {

    private final HashMap<String, Attributes> players = new HashMap<>();



    public Attributes getAttributesByPlayer(String playerName){
        // Returns null for a name with no entry.
        return this.players.get(playerName);
    }

    public void addPlayer(String playerName, GUIType guiType, String name, int ID){
        this.players.remove(playerName);
        this.players.put(playerName, new Attributes(guiType, name, ID));
    }

    public void removePlayer(String playerName){
        this.players.remove(playerName);
    }

    public boolean isInGUI(String playerName){
        return this.players.containsKey(playerName);
    }

}
