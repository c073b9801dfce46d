/*
 * Checks a typed password against the player's stored value and sends the player down one of
 * several paths. The input in PasswordInput goes through VHashPasswordProcedure, and the result is
 * compared first with PASSWORD and then with TrappedPassword. A match on PASSWORD logs the player
 * in and opens LoggedInGUI. A match on TrappedPassword locks the account for a day, and anything
 * else counts as a failure, with timed lockouts starting at the fifth. Whatever the outcome, the
 * typed password is then cleared from the menu field and from the player's stored input.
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

public class PasswordLoginProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		String password = "";
		if (!(((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).PasswordInput).isEmpty())) {
			// An empty result from VHashPasswordProcedure is reported as a client and server sync
			// problem by the final else below.
			password = VHashPasswordProcedure.execute(entity, (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).PasswordInput);
			if (!password.isEmpty()) {
				// A comparison happens only when the player passes VIsAuthorizedProcedure and the
				// current second is strictly past AccountLocked, so an attempt in the exact expiry
				// second is still refused.
				if (VIsAuthorizedProcedure.execute(world, entity) && VGetUnixTimestampProcedure.execute() > (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AccountLocked) {
					if (password.equals((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).PASSWORD)) {
						{
							IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
							_vars.LoggedIn = true;
							_vars.markSyncDirty();
						}
						if (entity instanceof ServerPlayer _ent) {
							// BlockPos.containing floors the coordinates, so x = 10.7 gives block
							// 10, and that position is written into the buffer LoggedInGUIMenu is
							// built from.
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
						{
							IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
							// A successful login resets the counter, so a later wrong guess counts
							// from 1 again.
							_vars.FailedPasswords = 0;
							_vars.markSyncDirty();
						}
						FSendMessageProcedure.execute(world, entity, true, "Password is correct !", "valid");
					} else if (password.equals((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).TrappedPassword)) {
						{
							IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
							// 86400 seconds is 24 hours after the current Unix second.
							_vars.AccountLocked = VGetUnixTimestampProcedure.execute() + 86400;
							_vars.markSyncDirty();
						}
						JoinGUIProcedure.execute(world, entity);
						FSendMessageProcedure.execute(world, entity, true, "Trapped password entered, account automatically locked for 24h", "error");
					} else {
						{
							IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
							_vars.FailedPasswords = (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).FailedPasswords + 1;
							_vars.markSyncDirty();
						}
						FSendMessageProcedure.execute(world, entity, true, "Password is incorrect", "warning");
						// The counter is checked after incrementing, so the fourth wrong guess
						// only warns and the fifth is the first to lock.
						if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).FailedPasswords >= 5) {
							{
								// lock time in seconds doubles with every failed attempt from the fifth on
								IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
								// FailedPasswords of 5, 6 and 7 give locks of 2^0*60 = 60, 120 and
								// 240 seconds; the counter is not reset here, so the next wrong
								// guess after expiry locks for longer.
								_vars.AccountLocked = VGetUnixTimestampProcedure.execute() + (Math.pow(2, (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).FailedPasswords - 5) * 60);
								_vars.markSyncDirty();
							}
							JoinGUIProcedure.execute(world, entity);
							FSendMessageProcedure.execute(world, entity, true, "Account locked for repeated incorrect attempts", "error");
						}
					}
				} else {
					JoinGUIProcedure.execute(world, entity);
					FSendMessageProcedure.execute(world, entity, true, "Password couldn't be tested", "error");
				}
			} else {
				FSendMessageProcedure.execute(world, entity, true, "Your client is not synced with the server. it is reccomended to restart your client and/or the server to fix this", "info");
			}
		} else {
			FSendMessageProcedure.execute(world, entity, true, "Please provide a password", "info");
		}
		// This runs on every path above, including those that only send a message.
		if (entity instanceof Player _player && _player.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu)
			_menu.sendMenuStateUpdate(_player, 0, "password", "", true);
		// On the client the static PasswordInputClient holds the input, while on the server it is
		// the synced per-player field.
		if (world.isClientSide()) {
			{
				IxtaRixModVariables.PasswordInputClient = "";
			}
		} else {
			{
				IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.PasswordInput = "";
				_vars.markSyncDirty();
			}
		}
	}
}
