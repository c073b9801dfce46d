/*
 * Clears the player's MenuAction to an empty string and flags player data for sync, so the next
 * admin menu open seeds its fields again.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class AdminMenuCloseProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).MenuAction = "";
		entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
	}
}
