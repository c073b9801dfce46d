/*
 * Authorizes a player when operator bypass is on and they hold permission level 1, when
 * Authorization is off, or when their name is listed in Authorized; other entities never pass.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class VIsAuthorizedProcedure {
	public static boolean execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return false;
		if (entity instanceof Player) {
			// The name lookup searches for ",name," ignoring case, so ",abc,def," matches DEF but
			// not de.
			return (IxtaRixModVariables.MapVariables.get(world).OperatorBypassAuthor && entity.hasPermissions(1))
					|| !IxtaRixModVariables.MapVariables.get(world).Authorization
					|| (IxtaRixModVariables.MapVariables.get(world).Authorized).toLowerCase().contains(("," + (entity instanceof Player _player ? _player.getGameProfile().getName() : "") + ",").toLowerCase());
		}
		return false;
	}
}
