// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public final String name;

    public final Location location;

    public final List<String> messages = new ArrayList<>();

    public double health = 20;

    public boolean op;

    public boolean online = true;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public String getWorld() {
        return location.world();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always 20 for any attribute, unlike Bukkit's actual per-player value.
     */
    public AttributeInstance getAttribute(Attribute attribute) {
        return () -> 20;
    }

    public double getHealth() {
        return health;
    }

    @Override
    public boolean hasPermission(String name) {
        // True for any name exactly when op is set; Bukkit checks each permission node.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public String toString() {
        return name;
    }
}
