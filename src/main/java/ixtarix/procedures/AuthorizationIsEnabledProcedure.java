/*
 * Builds the player's authentication status line with § colour codes: §a (green) when IsRegistered
 * is true and §c (red) otherwise. A null entity gets an empty string.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class AuthorizationIsEnabledProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		if (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).IsRegistered) {
			return "Authentication : §aenabled";
		}
		return "Authentication : §cdisabled";
	}
}
