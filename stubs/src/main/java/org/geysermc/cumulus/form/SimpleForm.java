// Stand-in for the Cumulus form API (not on Maven Central) that Floodgate shows to Bedrock players.
// A title, a content text and buttons; the answer is the index of a button.
package org.geysermc.cumulus.form;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.geysermc.cumulus.response.SimpleFormResponse;

public final class SimpleForm implements Form {
    private final Builder builder;

    private SimpleForm(Builder builder) { this.builder = builder; }

    public static Builder builder() { return new Builder(); }

    public void answer(String... values) {
        int button = Integer.parseInt(values[0]);
        // Like Cumulus, a button that does not exist is an invalid answer and reaches no handler.
        if (button >= 0 && button < builder.buttons.size()) builder.handler.accept(new SimpleFormResponse(button));
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(builder.title + "\n" + builder.content);
        for (int i = 0; i < builder.buttons.size(); i++) text.append("\n  ").append(i).append(") ").append(builder.buttons.get(i));
        return text.toString();
    }

    public static final class Builder {
        private String title = "";
        private String content = "";
        private final List<String> buttons = new ArrayList<>();
        private Consumer<SimpleFormResponse> handler = response -> {};

        public Builder title(String title) { this.title = title; return this; }
        public Builder content(String content) { this.content = content; return this; }
        public Builder button(String text) { buttons.add(text); return this; }
        public Builder validResultHandler(Consumer<SimpleFormResponse> handler) { this.handler = handler; return this; }
        public SimpleForm build() { return new SimpleForm(this); }
    }
}
