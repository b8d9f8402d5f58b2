// Bukkit API stand-in.
package org.bukkit;

public record Location(String world, double x, double y, double z) {

    /**
     * Ignores worlds, unlike Bukkit, which throws IllegalArgumentException for locations in
     * different worlds.
     */
    public double distance(Location o) {
        return Math.hypot(x - o.x, Math.hypot(y - o.y, z - o.z));
    }
}
