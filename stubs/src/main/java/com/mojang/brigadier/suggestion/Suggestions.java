// Stand-in for brigadier's Suggestions: the texts offered to complete a line.
package com.mojang.brigadier.suggestion;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public record Suggestions(@NotNull List<String> list) {
    public @NotNull List<String> getList() {
        return list;
    }
}
