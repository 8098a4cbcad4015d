/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.inventory;

/** A player's own 36 slots; the held item is slot 0. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "Inventory");
    }

    /** The first slot with nothing in it, or -1 when every slot is filled. */
    public int firstEmpty() {
        for (int slot = 0; slot < getSize(); slot++) {
            if (getItem(slot) == null) {
                return slot;
            }
        }
        return -1;
    }

    /** Puts each stack into the first empty slot; what finds no room is lost. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            if (firstEmpty() != -1) {
                setItem(firstEmpty(), stack);
            }
        }
    }

    /** Removes every stack equal to the given one. */
    public void remove(ItemStack stack) {
        for (int slot = 0; slot < getSize(); slot++) {
            if (stack.equals(getItem(slot))) {
                setItem(slot, null);
            }
        }
    }
}
