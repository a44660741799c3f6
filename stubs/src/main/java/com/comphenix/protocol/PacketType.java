// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
package com.comphenix.protocol;

public class PacketType {
    private final String name;

    private PacketType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    public static class Play {
        public static class Server {
            public static final PacketType SET_SLOT = new PacketType("SET_SLOT");
            public static final PacketType WINDOW_ITEMS = new PacketType("WINDOW_ITEMS");
        }
    }
}
