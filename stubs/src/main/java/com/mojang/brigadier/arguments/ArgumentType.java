// Stand-in for Brigadier's ArgumentType: parses one word, or the rest of the input when greedy.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
	T parse(String text) throws CommandSyntaxException;

	default boolean greedy() {
		return false;
	}
}
