/*
 * Handles the logout command. A player without permission level 3 is logged out themselves through
 * JoinGUIProcedure, and any "user" argument is ignored. An operator logs out each entity selected
 * by "user", and each one is notified.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class CommandLogoutProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (!(entity.hasPermissions(3))) {
			FSendMessageProcedure.execute(world, entity, true, "Logged out self successfully", "success");
			JoinGUIProcedure.execute(world, entity);
		} else {
			try {
				// If the selector fails, the catch sends an error and returns early, so the
				// success message is not sent.
				for (Entity entityiterator : EntityArgument.getEntities(arguments, "user")) {
					JoinGUIProcedure.execute(world, entityiterator);
					FSendMessageProcedure.execute(world, entityiterator, true, "Logged out by an operator", "warning");
				}
			} catch (CommandSyntaxException e) {
				e.printStackTrace();
				FSendMessageProcedure.execute(world, entity, true, "user is dead or offline", "error");
				return;
			}
			FSendMessageProcedure.execute(world, entity, true, "logged out users successfully", "success");
		}
	}
}
