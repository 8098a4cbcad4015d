/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.enchantments;

public enum Enchantment {
    DURABILITY, DAMAGE_ALL
}
