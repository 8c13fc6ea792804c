// Stand-in for Brigadier's dispatcher: a root of merged command trees; parses words and runs the command reached, seeing only the nodes the source may use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChildren().get(node.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        int cursor = 0;
        // Unlike Brigadier's reader, input is split on whitespace, so no argument spans words or
        // is quoted.
        for (String word : input.trim().split("\\s+")) {
            cursor = input.indexOf(word, cursor);
            CommandNode<S> next = node.getChildren().get(word);
            if (next != null && (next.getType() != null || !next.canUse(source))) next = null;
            if (next == null) {
                // Only the first usable argument child is tried and its parse error thrown at
                // once; Brigadier tries them all.
                for (CommandNode<S> child : node.getChildren().values()) {
                    if (child.getType() != null && child.canUse(source)) {
                        arguments.put(child.getName(), child.getType().parse(word, input, cursor));
                        next = child;
                        break;
                    }
                }
            }
            if (next == null) {
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, cursor + word.length());
            }
            node = next;
            cursor += word.length();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, cursor);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
