// Stand-in for the Cumulus form API (not on Maven Central) that Floodgate shows to Bedrock players.
package org.geysermc.cumulus.form;

public interface Form {
    /** The player's answer, one word for a button or for each input and toggle, reaches the form's handler. */
    void answer(String... values);
}
