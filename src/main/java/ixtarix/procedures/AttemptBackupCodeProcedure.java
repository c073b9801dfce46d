/*
 * Checks a backup code typed into the login menu and logs the player in on a match. The code is
 * upper-cased, hashed through VHashPasswordProcedure and looked up in the player's comma-delimited
 * BackupCodes. A hit removes the code, so each one works once. A miss counts toward an escalating
 * lockout. Authorization and the lock time are both tested before any lookup.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.IxtaRixModVariables;
import ixtarix.world.inventory.LoggedInGUIMenu;

import io.netty.buffer.Unpooled;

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

public class AttemptBackupCodeProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		String password = "";
		// Only exactly 8 characters go further. Any other length only sends a hint and changes no
		// counters.
		if (((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(0, "backupcode", "") : "").length() == 8) {
			// Upper-casing first means "ab12cd34" and "AB12CD34" produce the same hash.
			password = (VHashPasswordProcedure.execute(entity, ((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(0, "backupcode", "") : "").toUpperCase()));
			// The current timestamp must be past AccountLocked. An unauthorized or still-locked
			// player is sent to JoinGUIProcedure without the code being tested.
			if (VIsAuthorizedProcedure.execute(world, entity) && (VGetUnixTimestampProcedure.execute()) > entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).AccountLocked) {
				if (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes.contains("," + password + ",")) {
					// Replacing ",hash," with a single comma deletes the entry and keeps commas on
					// both sides of its neighbours, e.g. ",h1,h2,h3," becomes ",h1,h3," when h2 is
					// used.
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes
							.replace("," + password + ",", ",");
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn = true;
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
					// Opens LoggedInGUI at the given position, which is written into the buffer
					// handed to the menu. This happens only for server-side players.
					if (entity instanceof ServerPlayer _ent) {
						BlockPos _bpos = BlockPos.containing(x, y, z);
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
					// A successful code resets the failure count to 0, so later lockouts start
					// again from the first step.
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords = 0;
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
					// The remaining count is the item count of BackupCodes minus 1, with any ".0"
					// stripped so that a value such as 9.0 reads as 9.
					FSendMessageProcedure.execute(world, entity, true,
							"Code used ! " + ("" + (VGetAllItemsProcedure.execute(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes, ",") - 1)).replace(".0", "") + "/10 available.", "valid");
				} else {
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords + 1;
					entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
					FSendMessageProcedure.execute(world, entity, true, "Code not found", "warning");
					if (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords >= 5) {
						// Lock length doubles with each failure from the fifth on: 5 failures give
						// now + 60, 6 give now + 120, 7 give now + 240, in the timestamp's units.
						entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).AccountLocked = (VGetUnixTimestampProcedure.execute())
								+ 60 * Math.pow(2, entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords - 5);
						entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
						JoinGUIProcedure.execute(world, entity);
						FSendMessageProcedure.execute(world, entity, true, "Account locked for repeated incorrect attempts", "error");
					}
				}
			} else {
				JoinGUIProcedure.execute(world, entity);
				FSendMessageProcedure.execute(world, entity, true, "Code couldn't be tested", "error");
			}
		} else {
			FSendMessageProcedure.execute(world, entity, true, "Codes are 8 characters long, make sure you didn't miss one.", "info");
		}
	}
}
