/*
 * Returns entry 7 of the comma-separated BackupCodesTransfer list via VGetInListProcedure, or ""
 * for a null entity.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class GetBKP7Procedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		return VGetInListProcedure.execute(7, entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodesTransfer, ",");
	}
}
