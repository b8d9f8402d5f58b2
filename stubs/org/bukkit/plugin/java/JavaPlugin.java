// Bukkit API stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class JavaPlugin {

    public abstract void onEnable();

    public abstract void onDisable();

    /**
     * Creates a command for any name, unlike Bukkit, which returns null when plugin.yml does not
     * declare it.
     */
    public Command getCommand(String name) {
        return getServer().commands.computeIfAbsent(name, key -> new Command());
    }

    public Bukkit getServer() {
        return Bukkit.getServer();
    }
}
