/*
 * Describes how many backup codes remain. A BackupCodes value of exactly "," counts as disabled.
 * Otherwise the item count minus 1 is shown out of 10, with ".0" stripped.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class AvaliableBackupCodesProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		if (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes.equals(",")) {
			return "Backup codes are disabled";
		}
		return ("" + (VGetAllItemsProcedure.execute(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).BackupCodes, ",") - 1)).replace(".0", "")
				+ "/10 backup codes available";
	}
}
