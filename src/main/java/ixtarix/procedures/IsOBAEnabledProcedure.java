/*
 * Reports the OperatorBypassAuthor flag stored in the world's MapVariables for the given level.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.level.LevelAccessor;

public class IsOBAEnabledProcedure {
	public static boolean execute(LevelAccessor world) {
		return IxtaRixModVariables.MapVariables.get(world).OperatorBypassAuthor;
	}
}
