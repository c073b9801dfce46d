/*
 * Returns true when the player is not registered, and false both for a null entity and for a
 * registered one.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class AuthDisabledProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return !(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).IsRegistered);
	}
}
