// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
package com.comphenix.protocol.events;

public enum ListenerPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
