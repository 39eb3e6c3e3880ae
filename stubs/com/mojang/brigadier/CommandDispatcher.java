// Stand-in for Brigadier's command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { merge(root, command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> values = new HashMap<>();
        // Plain space splitting allows no quoted or multi-word arguments, where Brigadier reads
        // input with a StringReader.
        for (String word : input.split(" ", -1)) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            // The first matching child in registration order wins, with no backtracking, where
            // Brigadier prefers a matching literal and otherwise keeps the best parse.
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (next != null || !child.getRequirement().test(source)) continue;
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        values.put(argument.getName(), argument.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                } else if (((LiteralArgumentBuilder<?>) child).getLiteral().equals(word)) next = child;
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown command at '" + word + "': " + input);
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, values));
    }

    private void merge(ArgumentBuilder<S, ?> parent, ArgumentBuilder<S, ?> node) {
        for (ArgumentBuilder<S, ?> old : parent.getArguments()) {
            if (!(old instanceof LiteralArgumentBuilder<?> a && node instanceof LiteralArgumentBuilder<?> b && a.getLiteral().equals(b.getLiteral()))) continue;
            if (node.getCommand() != null) old.executes(node.getCommand());
            node.getArguments().forEach(child -> merge(old, child));
            return;
        }
        parent.then(node);
    }
}
