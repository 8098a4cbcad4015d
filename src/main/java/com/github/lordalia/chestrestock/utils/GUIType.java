/*
 * The three GUI kinds that Attributes records per tracked player.
 */
package com.github.lordalia.chestrestock.utils;

public enum GUIType {
    CREATE, EDIT, OPEN
}
