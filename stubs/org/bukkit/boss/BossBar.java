// Bukkit API stand-in.
package org.bukkit.boss;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class BossBar {

    public final String title;

    public final BarColor color;

    public final Set<Player> players = new LinkedHashSet<>();

    public double progress = 1;

    public boolean visible;

    public BossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    /**
     * Accepts any value, unlike Bukkit, which throws IllegalArgumentException outside 0 to 1.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public void removeAll() {
        players.clear();
    }

    @Override
    public String toString() {
        return title + " " + color + " " + progress + " " + players;
    }
}
