// Stand-in for the Cumulus form API (not on Maven Central) that Floodgate shows to Bedrock players.
package org.geysermc.cumulus.response;

public record SimpleFormResponse(int clickedButtonId) {}
