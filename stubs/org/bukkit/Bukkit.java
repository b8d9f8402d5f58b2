// Bukkit API and Minecraft server stand-in.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static Bukkit server;

    public final Map<String, Command> commands = new HashMap<>();

    public final List<BossBar> bossBars = new ArrayList<>();

    public final List<Runnable> timers = new ArrayList<>();

    private final List<Player> players = new ArrayList<>();

    private final List<Listener> listeners = new ArrayList<>();

    private final List<Runnable> later = new ArrayList<>();

    public Bukkit(JavaPlugin plugin) {
        server = this;
        plugin.onEnable();
    }

    public static Bukkit getServer() {
        return server;
    }

    /**
     * Returns the server itself as the scheduler, unlike Bukkit, which returns a separate
     * BukkitScheduler.
     */
    public static Bukkit getScheduler() {
        return server;
    }

    public static List<Player> getOnlinePlayers() {
        return server.players.stream().filter(Player::isOnline).toList();
    }

    public static Player getPlayer(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bossBar = new BossBar(title, color);
        server.bossBars.add(bossBar);
        return bossBar;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public Bukkit getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    /**
     * The delay is ignored: the task runs on the next tick() call, unlike Bukkit, which waits that
     * many ticks.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        later.add(task);
    }

    /**
     * Each call runs every timer once whatever its period, unlike Bukkit, which honours each
     * task's period.
     */
    public void tick() {
        List<Runnable> tasks = new ArrayList<>(later);
        later.clear();
        tasks.forEach(Runnable::run);
        new ArrayList<>(timers).forEach(Runnable::run);
    }

    public Player join(String name, String world, double x) {
        Player player = new Player(name, new Location(world, x, 64, 0));
        players.add(player);
        return player;
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Bukkit host = new Bukkit((JavaPlugin) Class.forName(args[0]).getConstructor().newInstance());
        Player admin = host.join("Admin", "world", 0);
        admin.op = true;
        host.join("Steve", "world", 30);
        host.join("Alex", "world", 90);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            host.dispatchCommand(admin, in.nextLine());
            host.tick();
            System.out.println(admin.messages.get(admin.messages.size() - 1) + " " + host.bossBars);
        }
    }
}
