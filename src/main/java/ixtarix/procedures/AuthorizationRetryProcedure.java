/*
 * Lets a player who was turned away try again. If VIsAuthorizedProcedure now accepts them, their
 * container closes and JoinGUIProcedure runs again; otherwise they get a warning.
 */
package ixtarix.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class AuthorizationRetryProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (VIsAuthorizedProcedure.execute(world, entity)) {
			if (entity instanceof Player _player)
				_player.closeContainer();
			JoinGUIProcedure.execute(world, entity);
		} else {
			FSendMessageProcedure.execute(world, entity, false, "You are not authorized on this server.", "warning");
		}
	}
}
