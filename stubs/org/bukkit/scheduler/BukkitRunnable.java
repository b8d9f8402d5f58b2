// Bukkit API stand-in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * Delay and period are ignored; the task runs on every tick() call.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().timers.add(this);
    }

    public void cancel() {
        Bukkit.getServer().timers.remove(this);
    }
}
