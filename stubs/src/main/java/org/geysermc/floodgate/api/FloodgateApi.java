// Stand-in for the Floodgate API (not on Maven Central); the stand-in server plays its part.
package org.geysermc.floodgate.api;

import java.util.UUID;

import org.geysermc.cumulus.form.Form;

public interface FloodgateApi {
    static FloodgateApi getInstance() { return Holder.api; }

    boolean isFloodgatePlayer(UUID uuid);
    boolean sendForm(UUID uuid, Form form);

    /** Where the running Floodgate puts itself. */
    class Holder {
        public static FloodgateApi api;
    }
}
