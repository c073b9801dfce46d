/*
 * Empties the player's BackupCodesTransfer text and marks the player variables for syncing; a null
 * entity is ignored.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class ClearBackupCodesProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
			_vars.BackupCodesTransfer = "";
			_vars.markSyncDirty();
		}
	}
}
