package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class AdminMenuCloseProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		((IxtaRixModVariables.PlayerVariables) entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).MenuAction = "";
		((IxtaRixModVariables.PlayerVariables) entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).markSyncDirty();
	}
}
