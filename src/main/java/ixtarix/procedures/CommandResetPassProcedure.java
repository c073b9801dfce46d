/*
 * Handles /auth passreset: an operator of level 3 lets another, logged-in player choose a new
 * password. Failed checks only send the operator an error. On success the command sets the
 * target's AllowResetPass flag and informs both players.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class CommandResetPassProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (!(entity.hasPermissions(3))) {
			FSendMessageProcedure.execute(world, entity, true, "/auth passreset requires level 3 operator", "error");
		} else if (commandParameterEntity(arguments, "user") == null) {
			FSendMessageProcedure.execute(world, entity, true, "user is dead or offline", "error");
		} else if (commandParameterEntity(arguments, "user") == entity) {
			FSendMessageProcedure.execute(world, entity, true, "You must use /auth menu to change your own password, or ask another admin", "error");
		} else if (!((commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "Selected user must be logged in to reset their password, use /auth key to log them in manually", "error");
		} else {
			{
				IxtaRixModVariables.PlayerVariables _vars = (commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES);
				// While this flag stays true, the tick handler keeps SetPasswordGUIMenu open for
				// the target.
				_vars.AllowResetPass = true;
				_vars.markSyncDirty();
			}
			FSendMessageProcedure.execute(world, entity, true, "user can now reset their password", "success");
			FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "An operator allowed you to reset your password", "info");
		}
	}

	/**
	 * Resolves the named entity argument; if it cannot be resolved, it prints the stack trace and
	 * returns null, which the callers treat as an offline user.
	 */
	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
