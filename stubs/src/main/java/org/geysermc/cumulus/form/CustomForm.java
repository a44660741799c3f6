// Stand-in for the Cumulus form API (not on Maven Central) that Floodgate shows to Bedrock players.
// A title and components (labels, inputs, toggles); the answer gives each input and toggle a value in
// order, and one left out is empty (an input) or its default (a toggle).
package org.geysermc.cumulus.form;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.geysermc.cumulus.response.CustomFormResponse;

/**
 * A final class here; in Cumulus, CustomForm is an interface made through builder().
 */
public final class CustomForm implements Form {
    private final Builder builder;

    private CustomForm(Builder builder) { this.builder = builder; }

    public static Builder builder() { return new Builder(); }

    /**
     * No Cumulus counterpart: it fakes the client's reply, and for a toggle only "true", "on" or
     * "1" count as on.
     */
    public void answer(String... values) {
        List<Object> results = new ArrayList<>();
        int next = 0;
        for (Object[] component : builder.components) {
            boolean given = !"label".equals(component[0]) && next < values.length;
            String value = given ? values[next++] : null;
            results.add(switch ((String) component[0]) {
                case "input" -> given ? value : "";
                case "toggle" -> given ? value.equals("true") || value.equals("on") || value.equals("1") : component[2];
                default -> null;
            });
        }
        builder.handler.accept(new CustomFormResponse(results));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(builder.title);
        for (int i = 0; i < builder.components.size(); i++) {
            Object[] c = builder.components.get(i);
            text.append("\n  ").append(i).append(") ").append(c[0]).append(": ").append(c[1]);
            if (c[2] != null) text.append(" (").append(c[2]).append(")");
        }
        return text.toString();
    }

    public static final class Builder {
        private String title = "";
        private final List<Object[]> components = new ArrayList<>();
        private Consumer<CustomFormResponse> handler = response -> {};

        public Builder title(String title) { this.title = title; return this; }
        public Builder label(String text) { components.add(new Object[] {"label", text, null}); return this; }
        public Builder input(String text, String placeholder) { components.add(new Object[] {"input", text, placeholder}); return this; }
        public Builder toggle(String text, boolean defaultValue) { components.add(new Object[] {"toggle", text, defaultValue}); return this; }
        public Builder validResultHandler(Consumer<CustomFormResponse> handler) { this.handler = handler; return this; }
        public CustomForm build() { return new CustomForm(this); }
    }
}
