// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class PacketContainer {
    private final PacketType type;
    private final StructureModifier<ItemStack> items = new StructureModifier<>();
    private final StructureModifier<List<ItemStack>> itemLists = new StructureModifier<>();

    public PacketContainer(PacketType type) { this.type = type; }

    public PacketType getType() { return type; }
    public StructureModifier<ItemStack> getItemModifier() { return items; }
    public StructureModifier<List<ItemStack>> getItemListModifier() { return itemLists; }
}
