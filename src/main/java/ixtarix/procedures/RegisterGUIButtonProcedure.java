/*
 * Grants the one-time AllowResetPass permission that SetPasswordGUIButtonProcedure requires, but
 * only to a player who is not yet registered.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class RegisterGUIButtonProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).IsRegistered) {
			{
				IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.AllowResetPass = true;
				_vars.markSyncDirty();
			}
		}
	}
}
