// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
