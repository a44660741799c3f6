// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
// Listeners are called in the order they were added; the priority is kept but not used.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Set;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    protected final Plugin plugin;
    private final Set<PacketType> types;

    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.plugin = plugin;
        this.types = Set.of(types);
    }

    public Plugin getPlugin() { return plugin; }
    public Set<PacketType> getSendingTypes() { return types; }

    public void onPacketSending(PacketEvent event) {}
}
