/*
 * Runs while the admin menu is open and copies its toggles and texts into the world-wide map
 * variables. Boolean fields are read as menu state type 1 and text fields as type 0. Each read
 * falls back to false or an empty string when the player's open container is not a MenuAccessor. A
 * field is written and marked dirty only when it differs from the stored value, so an unchanged
 * menu causes no sync.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.IxtaRixModVariables;

import java.util.ArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class AdminMenuTickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Level 4 permission and an active login are both required. Anyone else has their
		// container closed, and none of their menu values are applied.
		if (entity.hasPermissions(4) && entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn) {
			if (((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(1, "authorization", false) : false) != IxtaRixModVariables.MapVariables.get(world).Authorization) {
				IxtaRixModVariables.MapVariables.get(world).Authorization = (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(1, "authorization", false) : false;
				IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
				if (IxtaRixModVariables.MapVariables.get(world).Authorization) {
					// Only a switch to true re-checks players, and each one VIsAuthorizedProcedure
					// rejects is passed to JoinGUIProcedure. The loop walks a copy of the player
					// list, so changes to the live list during the loop can't disturb iteration.
					for (Entity entityiterator : new ArrayList<>(world.players())) {
						if (!(VIsAuthorizedProcedure.execute(world, entityiterator))) {
							JoinGUIProcedure.execute(world, entityiterator);
						}
					}
				}
			}
			// The external key and operator bypass toggles follow the same compare-then-write
			// pattern, but without any player re-check.
			if (((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(1, "externalkey", false) : false) != IxtaRixModVariables.MapVariables.get(world).ServerExternalKey) {
				IxtaRixModVariables.MapVariables.get(world).ServerExternalKey = (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(1, "externalkey", false) : false;
				IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
			}
			if (((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(1, "oba", false) : false) != IxtaRixModVariables.MapVariables.get(world).OperatorBypassAuthor) {
				IxtaRixModVariables.MapVariables.get(world).OperatorBypassAuthor = (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(1, "oba", false) : false;
				IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
			}
			// Text fields compare with equals, so a message edited back to its stored value causes
			// no write.
			if (!(((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(0, "messageauthor", "") : "").equals(IxtaRixModVariables.MapVariables.get(world).MessageAuthorization))) {
				IxtaRixModVariables.MapVariables.get(world).MessageAuthorization = (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(0, "messageauthor", "") : "";
				IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
			}
			if (!(((entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(0, "messageexternalkey", "") : "").equals(IxtaRixModVariables.MapVariables.get(world).MessageExternalKey))) {
				IxtaRixModVariables.MapVariables.get(world).MessageExternalKey = (entity instanceof Player _plr && _plr.containerMenu instanceof IxtaRixModMenus.MenuAccessor _mnu) ? _mnu.getMenuState(0, "messageexternalkey", "") : "";
				IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
			}
		} else {
			if (entity instanceof Player _player)
				_player.closeContainer();
		}
	}
}
