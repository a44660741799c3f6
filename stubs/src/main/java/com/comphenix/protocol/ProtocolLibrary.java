// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class ProtocolLibrary {
    private static final List<PacketAdapter> LISTENERS = new CopyOnWriteArrayList<>();

    private static final ProtocolManager MANAGER = new ProtocolManager() {
        public void addPacketListener(PacketAdapter listener) { LISTENERS.add(listener); }
        public void removePacketListeners(Plugin plugin) { LISTENERS.removeIf(l -> l.getPlugin() == plugin); }

        // Unlike ProtocolLib, which orders listeners by priority and then delivers the packet,
        // this stub only calls matching listeners, in the order they were added.
        public void sendServerPacket(Player receiver, PacketContainer packet) {
            PacketEvent event = new PacketEvent(packet, receiver);
            for (PacketAdapter listener : LISTENERS) {
                if (listener.getSendingTypes().contains(packet.getType())) listener.onPacketSending(event);
            }
        }
    };

    private ProtocolLibrary() {}

    public static ProtocolManager getProtocolManager() { return MANAGER; }
}
