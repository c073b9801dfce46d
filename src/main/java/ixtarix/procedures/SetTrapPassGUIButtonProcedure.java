/*
 * Sets or removes the player's trapped password, the value PasswordLoginProcedure answers by
 * locking the account. It acts only for a registered, logged-in player who holds the
 * CanSetTrapPass grant. Either change uses that grant up, so each grant allows one change, and any
 * other case reports an error and closes the menu.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class SetTrapPassGUIButtonProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// All three flags must hold; for example, a registered player who has not logged in this
		// session is refused.
		if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).CanSetTrapPass && (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).IsRegistered && (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn) {
			// An empty field means removal, so TrappedPassword becomes empty instead of a hashed
			// value.
			if ((entity instanceof Player _plr0 && _plr0.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "password", "") : "").equals("")) {
				{
					IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
					_vars.CanSetTrapPass = false;
					_vars.markSyncDirty();
				}
				{
					IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
					_vars.TrappedPassword = "";
					_vars.markSyncDirty();
				}
				FSendMessageProcedure.execute(world, entity, true, "Trapped password removed successfully !", "valid");
				if (entity instanceof Player _player)
					_player.closeContainer();
			} else if (!((entity instanceof Player _plr2 && _plr2.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "password", "") : "")).contains(" ")) {
				{
					IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
					_vars.CanSetTrapPass = false;
					_vars.markSyncDirty();
				}
				{
					IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
					// The field is read again here instead of reusing the value checked above.
					_vars.TrappedPassword = VHashPasswordProcedure.execute(entity, entity instanceof Player _plr4 && _plr4.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu ? _menu.getMenuState(0, "password", "") : "");
					_vars.markSyncDirty();
				}
				FSendMessageProcedure.execute(world, entity, true, "Trapped password set successfully !", "valid");
				if (entity instanceof Player _player)
					_player.closeContainer();
			} else {
				FSendMessageProcedure.execute(world, entity, true, "Passwords cannot contain spaces !", "warning");
			}
		} else {
			FSendMessageProcedure.execute(world, entity, true, "Unable to set trapped password, please go back to the menu and restart the procedure", "error");
			if (entity instanceof Player _player)
				_player.closeContainer();
		}
	}
}
