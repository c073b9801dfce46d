/*
 * Lets a player skip password authentication, and does nothing while ConfirmationCooldown is above
 * zero. A logged-in player only gets a confirmation before the menu closes. A player who is not
 * logged in is logged in without a password only if authorized, below permission level 1 and not
 * locked.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class StayUnsafeButtonProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (!((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).ConfirmationCooldown > 0)) {
			if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn) {
				FSendMessageProcedure.execute(world, entity, true, "Successfully disabled authentication", "success");
				if (entity instanceof Player _player)
					_player.closeContainer();
			} else if (VIsAuthorizedProcedure.execute(world, entity) && !entity.hasPermissions(1) && VGetUnixTimestampProcedure.execute() > (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AccountLocked) {
				{
					IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
					_vars.IsFirstSignup = false;
					_vars.LoggedIn = true;
					_vars.markSyncDirty();
				}
				FSendMessageProcedure.execute(world, entity, true, "Successfully joined without registering", "success");
				if (entity instanceof Player _player)
					_player.closeContainer();
			}
		}
	}
}
