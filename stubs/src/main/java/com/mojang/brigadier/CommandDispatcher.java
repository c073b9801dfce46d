// Stand-in for Brigadier's CommandDispatcher: walks the literal and argument nodes word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		root.then(command);
		return command;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = root;
		String rest = input;
		while (!rest.isEmpty()) {
			// Cuts input at single spaces, one word per node, with a greedy argument taking the
			// rest; Brigadier lets each argument type read what it needs, so quoted strings with
			// spaces parse there but not here.
			String[] split = rest.split(" ", 2);
			node = child(node.children, split[0], rest, arguments);
			rest = split.length > 1 && !(node instanceof RequiredArgumentBuilder<?, ?> arg && arg.type.greedy()) ? split[1] : "";
		}
		if (node.command == null)
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, input, arguments));
	}

	private ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> children, String word, String rest, Map<String, Object> arguments) throws CommandSyntaxException {
		for (ArgumentBuilder<S, ?> child : children)
			if (child instanceof LiteralArgumentBuilder<?> literal && literal.literal.equals(word))
				return child;
		CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command near '" + word + "'");
		for (ArgumentBuilder<S, ?> child : children) {
			if (child instanceof RequiredArgumentBuilder<?, ?> arg) {
				try {
					arguments.put(arg.name, arg.type.parse(arg.type.greedy() ? rest : word));
					return child;
				} catch (CommandSyntaxException e) {
					error = e;
				}
			}
		}
		throw error;
	}
}
