// Stand-in for Minecraft's EntityArgument: a player name, @s or @a, resolved among the server's players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityArgument implements ArgumentType<String> {
	private final boolean single;

	private EntityArgument(boolean single) {
		this.single = single;
	}

	public static EntityArgument player() {
		return new EntityArgument(true);
	}

	public static EntityArgument players() {
		return new EntityArgument(false);
	}

	@Override
	public String parse(String text) throws CommandSyntaxException {
		if (single && text.equals("@a"))
			throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
		return text;
	}

	public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return getEntities(context, name).iterator().next();
	}

	public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		List<Entity> found = new ArrayList<>();
		if (selector.equals("@s")) {
			found.add(context.getSource().getEntity());
		} else {
			// Other selectors such as @p or @r are matched here only as player names, ignoring
			// case; Minecraft resolves them as selectors.
			for (Player player : context.getSource().getLevel().players())
				if (selector.equals("@a") || player.getGameProfile().getName().equalsIgnoreCase(selector))
					found.add(player);
		}
		if (found.isEmpty())
			throw new CommandSyntaxException("No player was found");
		return found;
	}
}
