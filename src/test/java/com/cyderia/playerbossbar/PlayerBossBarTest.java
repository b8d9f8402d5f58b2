/*
 * Drives the PlayerBossBar plugin through the stub server, with a fresh server per test instance
 * and Admin (an operator) at x 0, Steve at 30 and Alex at 90 in one world. Each command goes
 * through run, which dispatches it, ticks once so deferred tasks and timers fire, and returns the
 * sender's latest message. The assertions then read the recorded boss bars, the timer list and
 * chat messages.
 */
package com.cyderia.playerbossbar;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.junit.Test;

public class PlayerBossBarTest {

    /**
     * Declared first because the player fields below call join on it, and field initializers run
     * in textual order.
     */
    private final Bukkit server = new Bukkit(new PlayerBossBar());

    private final Player admin = server.join("Admin", "world", 0);

    private final Player steve = server.join("Steve", "world", 30);

    private final Player alex = server.join("Alex", "world", 90);

    {
        admin.op = true;
    }

    private String run(Player sender, String line) {
        server.dispatchCommand(sender, line);
        server.tick();
        // Takes the last message, so it throws IndexOutOfBoundsException if the command sent none.
        return sender.messages.get(sender.messages.size() - 1);
    }

    @Test
    public void showsHealthToNearPlayersAndFollowsEvents() throws ReflectiveOperationException {
        // Nether shares Admin's x of 0 but sits in another world; the stub distance ignores
        // worlds, so the expected viewer list below leaving it out needs a world check.
        server.join("Nether", "nether", 0);
        assertEquals("\u00a7aPlayer HP is now displayed Steve", run(admin, "playerbossbar steve &cBoss red"));
        BossBar bar = server.bossBars.get(0);
        // Admin is 30 from Steve and Alex is 60, so the default radius admits 30 but not 60;
        // progress is 20 / 20.
        assertEquals("\u00a7cBoss RED 1.0 [Admin, Steve]", bar.toString());
        // Removing the repeating timer leaves only the damage events to change progress.
        server.timers.clear();
        steve.health = 5;
        server.callEvent(new EntityDamageEvent(alex));
        server.tick();
        assertEquals(1, bar.progress, 0);
        server.callEvent(new EntityDamageEvent(steve));
        server.tick();
        // 5 health over the stub's fixed max of 20 gives 0.25, while damage to Alex left it at 1.
        assertEquals(0.25, bar.progress, 0);
    }

    @Test
    public void radiusWidensAndOfflineOrOffEmpties() {
        run(admin, "playerbossbar Steve t blue");
        assertEquals("\u00a7aRadius set to 100", run(admin, "playerbossbar radius 100"));
        assertEquals("[Admin, Steve, Alex]", server.bossBars.get(0).players.toString());
        steve.online = false;
        server.tick();
        // The timer run by tick emptied the bar and cancelled itself once Steve was offline.
        assertEquals("[] []", server.bossBars.get(0).players + " " + server.timers);
        steve.online = true;
        run(admin, "playerbossbar Steve t blue");
        assertEquals("\u00a7aBossbar disabled!", run(admin, "playerbossbar off"));
        assertEquals("[] []", server.bossBars.get(1).players + " " + server.timers);
    }

    @Test
    public void refusesBadCommands() {
        assertEquals("\u00a7cYou do not have permission to use this command.!", run(steve, "playerbossbar Steve t red"));
        assertEquals("\u00a7c/playerbossbar <player> <title> <color>", run(admin, "playerbossbar Steve t"));
        assertEquals("\u00a7cPlayer undefined", run(admin, "playerbossbar Nobody t red"));
        assertEquals("\u00a7cWrong color!", run(admin, "playerbossbar Steve t black"));
        assertEquals("\u00a7cEnter number!", run(admin, "playerbossbar radius far"));
        assertEquals(List.of(), server.bossBars);
    }

    @Test
    public void completesPlayersAndColors() {
        Command command = server.commands.get("playerbossbar");
        // The expected list keeps off and radius despite the st prefix, while Admin and Alex are
        // dropped.
        assertEquals(List.of("off", "radius", "Steve"), command.tabComplete(admin, "pbb", new String[] {"st"}));
        assertEquals("[GREEN, BLUE, RED, YELLOW, PURPLE, WHITE, PINK]",
                command.tabComplete(admin, "pbb", new String[] {"Steve", "t", ""}).toString());
    }
}
