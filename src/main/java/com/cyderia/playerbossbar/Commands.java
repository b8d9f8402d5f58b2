/*
 * Shows one chosen player's health as a boss bar to online players near that player. onCommand
 * checks the arguments, replaces any earlier bar and task, stores the new target, and then calls
 * startUpdater. The updater's repeating task refreshes the bar's progress and its viewers. Damage
 * and heal events add a refresh one tick later. All of this shares the bossBar, target, enabled,
 * radius and task fields, so one instance tracks a single target at a time.
 */
package com.cyderia.playerbossbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.checkerframework.checker.nullness.qual.NonNull;

public class Commands implements CommandExecutor, Listener, TabCompleter {

    private final PlayerBossBar plugin;

    private BossBar bossBar;
    private Player target;

    /**
     * Checked by each updater run; "off" clears it so a still-scheduled run cancels itself.
     */
    private boolean enabled = false;

    /**
     * Distance in blocks. A change takes effect on the updater's next run, without restarting it.
     */
    private int radius = 50;

    /**
     * Kept so a new target or "off" can cancel the previous repeating task.
     */
    private BukkitRunnable task;

    public Commands(PlayerBossBar plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender,
                             @NonNull Command cmd,
                             @NonNull String label,
                             String @NonNull [] args) {

        // The permission check comes before the usage message, so unpermitted senders never see
        // the syntax.
        if (!sender.hasPermission("playerbossbar.commands")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.!");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED +
                    "/playerbossbar <player> <title> <color>\n" +
                    "/playerbossbar off\n" +
                    "/playerbossbar radius <number>");
            return true;
        }

        // "off" and "radius" are matched before any player lookup, so a player with either name
        // cannot be chosen as the target.
        if (args[0].equalsIgnoreCase("off")) {
            if (bossBar != null) {
                bossBar.removeAll();
                bossBar = null;
            }
            if (task != null) task.cancel();
            enabled = false;
            target = null;
            sender.sendMessage(ChatColor.GREEN + "Bossbar disabled!");
            return true;
        }

        if (args[0].equalsIgnoreCase("radius")) {

            if (args.length < 2) {
                sender.sendMessage(ChatColor.RED + "/playerbossbar radius <number>");
                return true;
            }

            try {
                // Any integer is accepted; for example "30" shows the bar within 30 blocks.
                radius = Integer.parseInt(args[1]);
                sender.sendMessage(ChatColor.GREEN + "Radius set to " + radius);
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.RED + "Enter number!");
            }

            return true;
        }

        if (args.length < 3) {
            sender.sendMessage(ChatColor.RED +
                    "/playerbossbar <player> <title> <color>");
            return true;
        }

        // Resolves an online player; null means no match, and the command stops there.
        Player newTarget = Bukkit.getPlayer(args[0]);
        if (newTarget == null) {
            sender.sendMessage(ChatColor.RED + "Player undefined");
            return true;
        }

        // Turns '&' codes into colour codes; for example "&cBoss" becomes a red "Boss". Only
        // args[1] is used, so the title is one word.
        String title =
                ChatColor.translateAlternateColorCodes('&', args[1]);

        BarColor color;
        try {
            // Upper-casing lets "red" match RED; an unknown name makes valueOf throw.
            color = BarColor.valueOf(args[2].toUpperCase());
        } catch (Exception e) {
            sender.sendMessage(ChatColor.RED + "Wrong color!");
            return true;
        }

        // The old bar and task are cleared first so no stale bar stays visible or keeps updating.
        if (bossBar != null) {
            bossBar.removeAll();
        }
        if (task != null) {
            task.cancel();
        }

        bossBar = Bukkit.createBossBar(
                title,
                color,
                BarStyle.SOLID
        );

        bossBar.setVisible(true);

        // target and enabled must be set before startUpdater, or the task's first guard cancels
        // it.
        target = newTarget;
        enabled = true;

        startUpdater();

        sender.sendMessage(
                ChatColor.GREEN +
                        "Player HP is now displayed " +
                        target.getName());

        return true;
    }

    private void startUpdater() {
        task = new BukkitRunnable() {

            @Override
            public void run() {

                if (!enabled || bossBar == null || target == null) {
                    cancel();
                    return;
                }

                // An offline target hides the bar and stops the task, but target and enabled keep
                // their values.
                if (!target.isOnline()) {
                    bossBar.removeAll();
                    cancel();
                    return;
                }

                updateHealth();

                // Show the bar only to players in the target's world within the radius
                for (Player player : Bukkit.getOnlinePlayers()) {

                    // The world check comes first because Location.distance throws for locations
                    // in different worlds.
                    if (!player.getWorld().equals(target.getWorld())) {
                        bossBar.removePlayer(player);
                        continue;
                    }

                    // For example, a player 40 blocks away with radius 50 is added.
                    if (player.getLocation().distance(target.getLocation()) <= radius) {
                        bossBar.addPlayer(player);
                    } else {
                        bossBar.removePlayer(player);
                    }
                }
            }
        };

        // No initial delay, then every 5 ticks, which is four times a second at 20 ticks per
        // second.
        task.runTaskTimer(plugin, 0L, 5L);
    }

    private void updateHealth() {

        if (target.getAttribute(Attribute.GENERIC_MAX_HEALTH) == null) {
            return;
        }

        double health = target.getHealth();
        double maxHealth =
                Objects.requireNonNull(
                        target.getAttribute(Attribute.GENERIC_MAX_HEALTH)
                ).getValue();

        // For example, 15 of 20 HP gives 0.75. The clamp keeps the value in the 0 to 1 range that
        // setProgress accepts.
        double progress = health / maxHealth;

        if (progress < 0) progress = 0;
        if (progress > 1) progress = 1;

        bossBar.setProgress(progress);
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        // The damage event fires before health changes, so the refresh waits one tick to read the
        // new value.
        if (e.getEntity().equals(target)) {
            Bukkit.getScheduler()
                    .runTaskLater(plugin, this::updateHealth, 1L);
        }
    }

    @EventHandler
    public void onHeal(EntityRegainHealthEvent e) {
        // Delayed for the same reason as onDamage, so the healed amount is already applied.
        if (e.getEntity().equals(target)) {
            Bukkit.getScheduler()
                    .runTaskLater(plugin, this::updateHealth, 1L);
        }
    }

    @Override
    public List<String> onTabComplete(@NonNull CommandSender sender,
                                      @NonNull Command command,
                                      @NonNull String label,
                                      String[] args) {

        List<String> tab = new ArrayList<>();

        if (args.length == 1) {

            // "off" and "radius" are always offered; only player names are filtered by the typed
            // prefix, ignoring case, so "ab" matches "Abc".
            tab.add("off");
            tab.add("radius");

            for (Player player : Bukkit.getOnlinePlayers()) {
                if (player.getName()
                        .toLowerCase()
                        .startsWith(args[0].toLowerCase())) {
                    tab.add(player.getName());
                }
            }
        }

        // The third argument gets colour names. The title argument gets an empty list.
        if (args.length == 3) {
            tab.add("GREEN");
            tab.add("BLUE");
            tab.add("RED");
            tab.add("YELLOW");
            tab.add("PURPLE");
            tab.add("WHITE");
            tab.add("PINK");
        }

        return tab;
    }
}
