/*
 * Fills the admin menu's two text fields from the world-wide map variables once per opening, then
 * records the player's MenuAction as "admin". The MenuAction check means repeated calls leave
 * whatever the admin has typed in place until AdminMenuCloseProcedure resets MenuAction to empty.
 * Text entries go in as menu state type 0, the same type AdminMenuTickProcedure reads them back
 * from.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class AdminMenuOpenProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).MenuAction.equals("admin"))) {
			if (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu)
				_mnu.sendMenuStateUpdate(_plr, 0, "messageauthor", IxtaRixModVariables.MapVariables.get(world).MessageAuthorization, true);
			if (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu)
				_mnu.sendMenuStateUpdate(_plr, 0, "messageexternalkey", IxtaRixModVariables.MapVariables.get(world).MessageExternalKey, true);
			entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).MenuAction = "admin";
			entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
	}
}
