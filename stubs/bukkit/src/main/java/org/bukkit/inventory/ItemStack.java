/* Stand-in for the Bukkit API (no registry serves it here): only the members this plugin and bStats call. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** A stack of one material: amount, display name, lore and enchantments. */
public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack other) {
        this(other.type, other.amount);
        this.meta = new ItemMeta(other.meta);
        this.enchantments.putAll(other.enchantments);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(meta);
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = new ItemMeta(meta);
    }

    public boolean hasItemMeta() {
        return !meta.isEmpty() || !enchantments.isEmpty();
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    /** The stack as plain values, the form in which a YAML file stores it. */
    public Map<String, Object> serialize() {
        // Name, lore and enchantments are stored as top-level keys, and the amount is always
        // written, unlike Bukkit, which nests them under a "meta" entry and leaves out an amount
        // of 1.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.getDisplayName() != null) {
            map.put("name", meta.getDisplayName());
        }
        if (meta.hasLore()) {
            map.put("lore", meta.getLore());
        }
        if (!enchantments.isEmpty()) {
            Map<String, Object> levels = new LinkedHashMap<>();
            enchantments.forEach((enchantment, level) -> levels.put(enchantment.name(), level));
            map.put("enchantments", levels);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        // A missing "amount" key throws here, unlike Bukkit, which treats it as 1.
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue());
        stack.meta.setDisplayName((String) map.get("name"));
        stack.meta.setLore((List<String>) map.get("lore"));
        Map<String, Object> levels = (Map<String, Object>) map.getOrDefault("enchantments", Map.of());
        levels.forEach((name, level) -> stack.addUnsafeEnchantment(Enchantment.valueOf(name), ((Number) level).intValue()));
        return stack;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack s && type == s.type && amount == s.amount && meta.equals(s.meta)
                && enchantments.equals(s.enchantments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta, enchantments);
    }

    @Override
    public String toString() {
        Map<String, Object> map = serialize();
        map.remove("type");
        map.remove("amount");
        return type + " x" + amount + (map.isEmpty() ? "" : " " + map);
    }
}
