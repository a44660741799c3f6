// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
