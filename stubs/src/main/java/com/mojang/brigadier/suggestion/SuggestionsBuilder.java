// Stand-in for brigadier's SuggestionsBuilder: gathers the suggestions that start with the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public class SuggestionsBuilder {
    private final List<String> texts = new ArrayList<>();
    private final String input;
    private final int start;

    public SuggestionsBuilder(@NotNull String input, int start) {
        this.input = input;
        this.start = start;
    }

    public @NotNull SuggestionsBuilder suggest(@NotNull String text) {
        // Filters by prefix and keeps equal text; brigadier filters out only equal text.
        if (text.startsWith(input.substring(start))) {
            texts.add(text);
        }
        return this;
    }

    public @NotNull CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(texts)));
    }
}
