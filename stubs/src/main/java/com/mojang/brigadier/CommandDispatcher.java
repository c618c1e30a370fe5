// Stand-in for brigadier's CommandDispatcher: a command tree that parses, runs and completes lines split on spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = LiteralArgumentBuilder.<S>literal("").build();

    public @NotNull CommandNode<S> getRoot() {
        return root;
    }

    public @NotNull CommandNode<S> register(@NotNull LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // Word by word, a literal before an argument, skipping nodes the source may not use; after a redirect,
    // parsing goes on from its target in a child context.
    public @NotNull ParseResults<S> parse(@NotNull String input, @NotNull S source) {
        CommandContextBuilder<S> top = new CommandContextBuilder<>(source, root), context = top;
        CommandNode<S> node = root;
        int cursor = 0;
        for (int start = 0; ; start = cursor + 1) {
            int space = input.indexOf(' ', start), wordEnd = space < 0 ? input.length() : space;
            String word = input.substring(start, wordEnd);
            // Any non-empty word matches an argument node, with no parsing or checking by its
            // type, unlike brigadier, which parses the value with the argument type.
            CommandNode<S> match = node.getChildren().stream()
                    .filter(child -> child.canUse(source) && (child.getType() == null ? word.equals(child.getName()) : !word.isEmpty()))
                    .min(Comparator.comparing(child -> child.getType() != null)).orElse(null);
            if (match == null) {
                break;
            }
            cursor = match.getType() != null && match.getType().greedy() ? input.length() : wordEnd;
            context.withNode(match, start, match.getType() == null ? null : input.substring(start, cursor));
            if (cursor == input.length()) {
                break;
            }
            node = match;
            if (match.getRedirect() != null) {
                context = context.withChild(node = match.getRedirect());
            }
        }
        return new ParseResults<>(top, input, cursor);
    }

    // Runs the command of the last node parsed, in the innermost child context.
    public int execute(@NotNull ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.cursor() < parse.input().length() && !parse.getContext().getNodes().isEmpty()) {
            throw new CommandSyntaxException("Incorrect argument for command");
        }
        CommandContextBuilder<S> context = innermost(parse);
        List<ParsedCommandNode<S>> nodes = context.getNodes();
        Command<S> command = nodes.isEmpty() ? null : nodes.getLast().getNode().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(context.build());
    }

    // Completes the last word: after a space, from the children of the last node parsed; otherwise the alternatives
    // to the last word, from the children of the node before it.
    public @NotNull CompletableFuture<Suggestions> getCompletionSuggestions(@NotNull ParseResults<S> parse) {
        CommandContextBuilder<S> context = innermost(parse);
        List<ParsedCommandNode<S>> nodes = context.getNodes();
        boolean alternatives = parse.cursor() == parse.input().length() && !nodes.isEmpty();
        int size = nodes.size() - (alternatives ? 1 : 0);
        CommandNode<S> parent = size == 0 ? context.getRootNode() : nodes.get(size - 1).getNode();
        int start = alternatives ? nodes.getLast().start() : parse.getContext().getNodes().isEmpty() ? 0 : parse.cursor() + 1;
        CommandContext<S> built = context.build();
        TreeSet<String> texts = new TreeSet<>();
        try {
            for (CommandNode<S> child : parent.getChildren()) {
                if (child.canUse(built.getSource())) {
                    texts.addAll(child.listSuggestions(built, new SuggestionsBuilder(parse.input(), start)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            // A provider that throws fails the whole result here, whereas brigadier gives that
            // node empty suggestions and keeps the rest.
            return CompletableFuture.failedFuture(e);
        }
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(texts)));
    }

    private static <S> CommandContextBuilder<S> innermost(ParseResults<S> parse) {
        CommandContextBuilder<S> context = parse.getContext();
        while (context.getChild() != null) {
            context = context.getChild();
        }
        return context;
    }
}
