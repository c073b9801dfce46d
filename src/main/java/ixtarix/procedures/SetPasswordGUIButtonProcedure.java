/*
 * Validates a new password typed twice into the open menu and, if it is accepted, stores its
 * VHashPasswordProcedure value as the player's PASSWORD. The checks run in a fixed order, each
 * with its own message: field not empty, both fields equal, AllowResetPass granted, 6 to 20
 * characters, no spaces, not a listed common password, then authorization and no active lock. On
 * success, a player who was not logged in is logged in and moved to LoggedInGUI. In both cases
 * AllowResetPass is used up, and the player is marked registered and past first signup.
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

public class SetPasswordGUIButtonProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		String pass = "";
		// Field "password" of menu state 0 is read afresh each time; a non-player, or a player
		// without a MenuAccessor menu, reads as an empty string and ends with the "provide a
		// password" message.
		if (!(entity instanceof Player _plr1 && _plr1.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "password", "") : "").isEmpty()) {
			if (((entity instanceof Player _plr2 && _plr2.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "password", "") : ""))
					.equals((entity instanceof Player _plr3 && _plr3.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "confirmpassword", "") : ""))) {
				pass = entity instanceof Player _plr4 && _plr4.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "password", "") : "";
				// AllowResetPass is the grant set by RegisterGUIButtonProcedure; without it, the
				// menu is closed instead of being left open.
				if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AllowResetPass) {
					// Length counts Java chars, so 6 and 20 are accepted and 5 or 21 are not.
					if (pass.length() >= 6 && pass.length() <= 20) {
						if (!pass.contains(" ")) {
							// The list and the candidate are both padded with spaces so that only
							// whole entries match: "pass" matches " pass ", but "12345" passes
							// because " 12345 " appears nowhere in the list. The padding relies on
							// spaces having been refused just above.
							if (!(" 123456 1234567 12345678 123456789 1234567890 000000 111111 222222 333333 444444 555555 666666 777777 888888 999999 password password1 qwerty qwerty123 abc123 letmein admin admin123 root user guest test default minecraft minecraft123 iloveyou welcome login pass pass123 ")
									.contains(" " + pass + " ")) {
								if (VIsAuthorizedProcedure.execute(world, entity) && VGetUnixTimestampProcedure.execute() > (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AccountLocked) {
									{
										IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
										_vars.PASSWORD = VHashPasswordProcedure.execute(entity, pass);
										_vars.markSyncDirty();
									}
									// A player who is already logged in is changing the password,
									// so only the grant is cleared and the current menu stays
									// open.
									if (!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn) {
										{
											IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
											_vars.LoggedIn = true;
											_vars.markSyncDirty();
										}
										// The current menu is closed before LoggedInGUI opens at
										// the block containing x, y, z.
										if (entity instanceof Player _player)
											_player.closeContainer();
										{
											IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
											_vars.AllowResetPass = false;
											_vars.markSyncDirty();
										}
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
									} else {
										{
											IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
											_vars.AllowResetPass = false;
											_vars.markSyncDirty();
										}
									}
									{
										// Both flags are set whichever branch above ran.
										IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
										_vars.IsRegistered = true;
										_vars.markSyncDirty();
									}
									{
										IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
										_vars.IsFirstSignup = false;
										_vars.markSyncDirty();
									}
									FSendMessageProcedure.execute(world, entity, true, "Password set successfully !", "valid");
								} else {
									FSendMessageProcedure.execute(world, entity, true, "Unable to set password. Ask an operator to restart the reset procedure", "error");
									if (entity instanceof Player _player)
										_player.closeContainer();
								}
							} else {
								FSendMessageProcedure.execute(world, entity, true, "Password is too simple. Make it unique !", "warning");
							}
						} else {
							FSendMessageProcedure.execute(world, entity, true, "Password must not contain spaces.", "warning");
						}
					} else {
						FSendMessageProcedure.execute(world, entity, true, "Password must be 6-20 characters long", "warning");
					}
				} else {
					FSendMessageProcedure.execute(world, entity, true, "Unable to set password. Ask an operator to restart the reset procedure", "error");
					if (entity instanceof Player _player)
						_player.closeContainer();
				}
			} else {
				FSendMessageProcedure.execute(world, entity, true, "Password and confirm password must match", "warning");
			}
		} else {
			FSendMessageProcedure.execute(world, entity, true, "Please provide a password", "info");
		}
	}
}
