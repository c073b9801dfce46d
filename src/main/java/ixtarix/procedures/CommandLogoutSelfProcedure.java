/*
 * Logs out the calling player through JoinGUIProcedure if they are logged in; otherwise it replies
 * with an error asking for a player argument.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class CommandLogoutSelfProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "Logged out self successfully", "success");
			JoinGUIProcedure.execute(world, entity);
		} else {
			FSendMessageProcedure.execute(world, entity, true, "please specify a player", "error");
		}
	}
}
