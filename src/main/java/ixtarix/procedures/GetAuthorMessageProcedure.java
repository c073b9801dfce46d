/*
 * Reads the MessageAuthorization text from the world's shared MapVariables for the given level.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.level.LevelAccessor;

public class GetAuthorMessageProcedure {
	public static String execute(LevelAccessor world) {
		return IxtaRixModVariables.MapVariables.get(world).MessageAuthorization;
	}
}
