/*
 * Replaces the whole Authorized list with the command parameter under key "2", for a logged-in
 * level 3 operator only. It then re-checks all online players the same way the clear and remove
 * commands do.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AuthorImportProcedure {
	public static void execute(LevelAccessor world, Entity entity, HashMap cmdparams) {
		if (entity == null || cmdparams == null)
			return;
		if (!entity.hasPermissions(3) || !entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "/auth authorization requires level 3 operator", "error");
		} else {
			// The value is stored as given, with no comma wrapping added. A missing key stores an
			// empty string.
			IxtaRixModVariables.MapVariables.get(world).Authorized = (cmdparams.containsKey("2") ? cmdparams.get("2").toString() : "");
			IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
			FSendMessageProcedure.execute(world, entity, true, "authorization list imported !", "success");
			for (Entity entityiterator : new ArrayList<>(world.players())) {
				if (!(VIsAuthorizedProcedure.execute(world, entityiterator))) {
					JoinGUIProcedure.execute(world, entityiterator);
				}
			}
		}
	}
}
