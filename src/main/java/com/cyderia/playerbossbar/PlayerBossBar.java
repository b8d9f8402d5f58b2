/*
 * Plugin entry point that creates one Commands instance and registers it as both the playerbossbar
 * executor and an event listener, so commands and events share its state.
 */
package com.cyderia.playerbossbar;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class PlayerBossBar extends JavaPlugin {

    @Override
    public void onEnable() {
        Commands commands = new Commands(this);
        Objects.requireNonNull(getCommand("playerbossbar")).setExecutor(commands);
        getServer().getPluginManager().registerEvents(commands, this);
    }

    @Override
    public void onDisable() {

    }
}
