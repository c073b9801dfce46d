/*
 * Handles /auth lock: an operator of level 3 sets a target's AccountLocked to the current
 * timestamp plus a time in minutes, or to the current timestamp when the time is 0. After the
 * update it runs JoinGUIProcedure for the target and tells both players whether the account was
 * locked or unlocked.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class CommandLockProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (!(entity.hasPermissions(3))) {
			FSendMessageProcedure.execute(world, entity, true, "/auth lock requires level 3 operator", "error");
		} else if (DoubleArgumentType.getDouble(arguments, "time") < 0) {
			FSendMessageProcedure.execute(world, entity, true, "time must be positive or 0 to unlock", "error");
		} else if (commandParameterEntity(arguments, "user") == null) {
			FSendMessageProcedure.execute(world, entity, true, "user is dead or offline", "error");
		} else {
			{
				IxtaRixModVariables.PlayerVariables _vars = (commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES);
				// The minutes are multiplied by 60 and rounded, so a time of 2.5 adds 150. With 0
				// the lock equals the current timestamp, which the tick handler treats as expired
				// once the timestamp moves past it.
				_vars.AccountLocked = VGetUnixTimestampProcedure.execute() + Math.round(DoubleArgumentType.getDouble(arguments, "time") * 60);
				_vars.markSyncDirty();
			}
			// Runs for locking and for unlocking, so the target's screens are rebuilt against the
			// new lock value.
			JoinGUIProcedure.execute(world, commandParameterEntity(arguments, "user"));
			// Only the messages depend on the sign of the time; the stored value was already set
			// above.
			if (DoubleArgumentType.getDouble(arguments, "time") > 0) {
				FSendMessageProcedure.execute(world, entity, true, "account locked successfully (for " + DoubleArgumentType.getDouble(arguments, "time") + " minutes)", "success");
				FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Account locked by an operator", "error");
			} else {
				FSendMessageProcedure.execute(world, entity, true, "account unlocked successfully", "success");
				FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Account unlocked by an operator", "valid");
			}
		}
	}

	private static Entity commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
		try {
			return EntityArgument.getEntity(arguments, parameter);
		} catch (CommandSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}
}
