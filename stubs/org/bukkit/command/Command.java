// Bukkit API stand-in.
package org.bukkit.command;

import java.util.List;

public class Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    /**
     * Casts the executor to TabCompleter, unlike Bukkit, which falls back to online player names
     * when no completer gives a list.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
    }
}
