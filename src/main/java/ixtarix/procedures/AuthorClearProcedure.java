/*
 * Empties the Authorized list for a logged-in level 3 operator. It then re-checks every online
 * player and sends each one that VIsAuthorizedProcedure rejects through JoinGUIProcedure.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import java.util.ArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AuthorClearProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (!entity.hasPermissions(3) || !entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "/auth authorization requires level 3 operator", "error");
		} else {
			// A lone comma is the empty form of the comma-wrapped list, so later ",user," searches
			// and appends still work.
			IxtaRixModVariables.MapVariables.get(world).Authorized = ",";
			IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
			FSendMessageProcedure.execute(world, entity, true, "authorization list cleared !", "success");
			for (Entity entityiterator : new ArrayList<>(world.players())) {
				if (!(VIsAuthorizedProcedure.execute(world, entityiterator))) {
					JoinGUIProcedure.execute(world, entityiterator);
				}
			}
		}
	}
}
