/*
 * Checks a password typed into a mod menu and, when it matches, runs the action stored in the
 * player's MenuAction. The typed text is hashed with VHashPasswordProcedure and compared with the
 * stored PASSWORD hash. All state lives in the player's attached PLAYER_VARIABLES, and each write
 * is followed by markSyncDirty. A match resets the failure count and then disables authentication,
 * allows a password change, issues new backup codes or allows setting a trap password. A mismatch
 * counts toward a timed lock, and on every path the typed input is cleared at the end.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.IxtaRixModVariables;
import ixtarix.world.inventory.BackupCodesRevealMenu;
import ixtarix.world.inventory.ConfirmUnsafeMenu;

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

import java.security.SecureRandom;

public class ValidatePassMenuProcedure {
	/**
	 * The position is used only to build the BlockPos handed to any menu opened here; world is
	 * passed on to message sending and also decides which copy of the input is cleared.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		String password = "";
		String actionifsuccess = "";
		String backupcodes = "";
		String code = "";
		String finalhashed = "";
		double rando = 0;
		if (!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput).isEmpty()) {
			// An empty hash result is treated below as a client out of sync with the server, not
			// as a wrong password.
			password = VHashPasswordProcedure.execute(entity, (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput));
			actionifsuccess = (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).MenuAction);
			if (!password.isEmpty()) {
				// A password can only be checked for a player who is both logged in and
				// registered; otherwise the join screen is shown again.
				if (((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn) && (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).IsRegistered))) {
					if (password.equals((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PASSWORD))) {
						entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords = 0;
						entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
						FSendMessageProcedure.execute(world, entity, true, "Password is correct !", "valid");
						// Players with permission level 1 or higher fall through every branch
						// here, since no later branch matches "authdisable", so they only get the
						// success message.
						if (actionifsuccess.equals("authdisable") && !entity.hasPermissions(1)) {
							if (entity instanceof Player _player)
								_player.closeContainer();
							// The cooldown of 200 is set before the confirmation menu opens, and
							// the registration, password and backup codes are wiped right after it
							// opens, all in this same call.
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).ConfirmationCooldown = 200;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
							if (entity instanceof ServerPlayer _ent) {
								BlockPos _bpos = BlockPos.containing(x, y, z);
								_ent.openMenu(new MenuProvider() {
									@Override
									public Component getDisplayName() {
										return Component.literal("ConfirmUnsafe");
									}

									@Override
									public boolean shouldTriggerClientSideContainerClosingOnOpen() {
										return false;
									}

									@Override
									public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
										return new ConfirmUnsafeMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
									}
								}, _bpos);
							}
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).IsRegistered = false;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PASSWORD = "";
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
							// A lone comma is the empty form of the backup code list, matching the
							// leading comma that the generator below starts from.
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes = ",";
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
						} else if (actionifsuccess.equals("changepass")) {
							if (entity instanceof Player _player)
								_player.closeContainer();
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).AllowResetPass = true;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
						} else if (actionifsuccess.equals("backupcodes")) {
							if (entity instanceof Player _player)
								_player.closeContainer();
							backupcodes = "";
							// The stored list begins and ends with a comma, so ten hashes give
							// ",h1,h2,...,h10," and each hash sits between two commas.
							finalhashed = ",";
							SecureRandom random = new SecureRandom();
							// 10 codes of 8 characters; only the hashed codes are stored
							for (int index0 = 0; index0 < 10; index0++) {
								code = "";
								for (int index1 = 0; index1 < 8; index1++) {
									// nextInt(35) yields 0 to 34, one index per character of the
									// 35-character alphabet, so substring always takes exactly one
									// character; for example 0 gives "A" and 34 gives "9".
									rando = random.nextInt(35);
									code = code + ("ABCDEFGHIJKLMNOPQRSTUVWXYZ123456789").substring((int) rando, (int) (rando + 1));
								}
								backupcodes = backupcodes + (code) + ",";
								finalhashed = finalhashed + VHashPasswordProcedure.execute(entity, (code)) + ",";
							}
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes = finalhashed;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
							// The plain codes, such as "c1,c2,...,c10," with a trailing comma and
							// no leading one, are kept apart from the hashes in
							// BackupCodesTransfer before the reveal menu opens.
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodesTransfer = backupcodes;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
							if (entity instanceof ServerPlayer _ent) {
								BlockPos _bpos = BlockPos.containing(x, y, z);
								_ent.openMenu(new MenuProvider() {
									@Override
									public Component getDisplayName() {
										return Component.literal("BackupCodesReveal");
									}

									@Override
									public boolean shouldTriggerClientSideContainerClosingOnOpen() {
										return false;
									}

									@Override
									public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
										return new BackupCodesRevealMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
									}
								}, _bpos);
							}
						} else if (actionifsuccess.equals("trappedpass")) {
							if (entity instanceof Player _player)
								_player.closeContainer();
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).CanSetTrapPass = true;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
						}
					} else {
						entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords + 1;
						entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
						FSendMessageProcedure.execute(world, entity, true, "Password is incorrect", "warning");
						// With FailedPasswords at 7, the lock ends 2^(7-5)*60 = 240 after the
						// current timestamp; the count is not reset here, so each later failure
						// sets a longer lock.
						if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords) >= 5) {
							// lock time doubles with each failure past the fifth, starting at 60 seconds
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).AccountLocked = VGetUnixTimestampProcedure.execute() + Math.pow(2, ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).FailedPasswords) - 5)) * 60;
							entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
							// JoinGUIProcedure is called only after the lock time has been
							// written.
							JoinGUIProcedure.execute(world, entity);
							FSendMessageProcedure.execute(world, entity, true, "Account locked for repeated incorrect attempts", "error");
						}
					}
				} else {
					JoinGUIProcedure.execute(world, entity);
					FSendMessageProcedure.execute(world, entity, true, "Password couldn't be tested", "error");
				}
			} else {
				FSendMessageProcedure.execute(world, entity, true,
						"Your client is not synced with the server. it is reccomended to restart your client and/or the server to fix this", "info");
			}
		} else {
			FSendMessageProcedure.execute(world, entity, true, "Please provide a password", "info");
		}
		// Whichever branch ran, an open mod menu gets an update that sets its "password" state to
		// an empty string.
		if (entity instanceof Player _player && _player.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu) {
			_menu.sendMenuStateUpdate(_player, 0, "password", "", true);
		}
		// Only one copy of the input is cleared: the client-side static on the client, the synced
		// player field on the server.
		if (world.isClientSide()) {
			IxtaRixModVariables.PasswordInputClient = "";
		} else {
			entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput = "";
			entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
