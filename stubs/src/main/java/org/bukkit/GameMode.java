// Stand-in for the Bukkit/Paper API (not on Maven Central), members the plug-in calls only.
package org.bukkit;

public enum GameMode { CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR }
