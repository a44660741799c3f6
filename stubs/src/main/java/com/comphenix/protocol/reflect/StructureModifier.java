// Stand-in for ProtocolLib's packet part (its served jar works only inside a real Minecraft server).
// A packet's fields of one type, by index.
package com.comphenix.protocol.reflect;

import java.util.HashMap;
import java.util.Map;

public class StructureModifier<T> {
    private final Map<Integer, T> fields = new HashMap<>();

    public T readSafely(int fieldIndex) { return fields.get(fieldIndex); }

    public StructureModifier<T> writeSafely(int fieldIndex, T value) {
        fields.put(fieldIndex, value);
        return this;
    }
}
