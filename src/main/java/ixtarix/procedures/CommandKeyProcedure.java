/*
 * Handles the /auth key command, through which a logged-in operator of level 3 logs another player
 * in. The checks run in a fixed order and the first one that fails ends the command with an error;
 * from the authorization check on, the target player also gets a warning. Only when the target is
 * alive, authorized, not locked, logged out and registered does the command set the target's
 * LoggedIn flag, open LoggedInGUI for them and confirm to both players. The "user" argument is
 * looked up again each time it is used.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;
import ixtarix.world.inventory.LoggedInGUIMenu;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.Unpooled;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.LevelAccessor;

public class CommandKeyProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		// Both conditions are needed: permission level 3 and the operator's own LoggedIn flag.
		if (!entity.hasPermissions(3) || !entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "/auth key requires level 3 operator", "error");
		} else if (commandParameterEntity(arguments, "user") == null || !(commandParameterEntity(arguments, "user").isAlive())) {
			FSendMessageProcedure.execute(world, entity, true, "user is dead or offline", "error");
		} else if (entity == commandParameterEntity(arguments, "user")) {
			FSendMessageProcedure.execute(world, entity, true, "you cannot log yourself in", "error");
		} else if (!(VIsAuthorizedProcedure.execute(world, commandParameterEntity(arguments, "user")))) {
			FSendMessageProcedure.execute(world, entity, true, "this user is not authorized, key won't help", "error");
			FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Key recieved, unauthorized", "warning");
		} else if (!(VGetUnixTimestampProcedure.execute() > ((commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES)).AccountLocked)) {
			FSendMessageProcedure.execute(world, entity, true, "this account is locked, use /auth lock 0 to unlock them", "error");
			FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Key recieved, account locked", "warning");
		} else if (((commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "user is already logged in", "error");
			FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Key recieved, already logged in", "warning");
		} else if (!(((commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES)).IsRegistered)) {
			FSendMessageProcedure.execute(world, entity, true, "user is not registered or has authentication disabled.", "error");
			FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Key recieved, authentication disabled or not signed in.", "warning");
		} else {
			{
				// This is the only branch that changes state; every branch above only sends
				// messages.
				IxtaRixModVariables.PlayerVariables _vars = (commandParameterEntity(arguments, "user")).getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.LoggedIn = true;
				_vars.markSyncDirty();
			}
			// LoggedInGUI opens only for a ServerPlayer, at the target's block position.
			if (commandParameterEntity(arguments, "user") instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(commandParameterEntity(arguments, "user").getX(), commandParameterEntity(arguments, "user").getY(), commandParameterEntity(arguments, "user").getZ());
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("LoggedInGUI");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new LoggedInGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
			FSendMessageProcedure.execute(world, entity, true, "key valid, user logged in", "success");
			FSendMessageProcedure.execute(world, commandParameterEntity(arguments, "user"), true, "Key recieved !", "valid");
		}
	}

	/**
	 * Resolves an entity argument by name; on CommandSyntaxException it prints the stack trace and
	 * returns null instead of throwing.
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
