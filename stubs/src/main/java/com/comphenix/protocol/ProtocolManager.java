// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface ProtocolManager {
    void addPacketListener(PacketAdapter listener);
    void removePacketListeners(Plugin plugin);
    /** Each listener of the packet's type sees it in onPacketSending before the client gets it. */
    void sendServerPacket(Player receiver, PacketContainer packet);
}
