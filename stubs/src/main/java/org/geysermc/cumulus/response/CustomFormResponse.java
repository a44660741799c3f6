// Stand-in for the Cumulus form API (not on Maven Central) that Floodgate shows to Bedrock players.
// One value a component, by the component's index (labels counted).
package org.geysermc.cumulus.response;

import java.util.List;

public record CustomFormResponse(List<Object> values) {
    public String asInput(int index) { return (String) values.get(index); }
    public boolean asToggle(int index) { return (Boolean) values.get(index); }
}
