/*
 * Removes a username from the world's Authorized list for a logged-in level 3 operator. It then
 * re-checks online players, so a removed user who is in game is passed back through
 * JoinGUIProcedure. A name that is not in the list gets an error, and no re-check runs.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AuthorRemoveProcedure {
	public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments, Entity entity) {
		if (entity == null)
			return;
		if (!entity.hasPermissions(3) || !entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn) {
			FSendMessageProcedure.execute(world, entity, true, "/auth authorization requires level 3 operator", "error");
		} else {
			// Only a whole-name match counts, because the search includes the surrounding commas.
			if (!IxtaRixModVariables.MapVariables.get(world).Authorized.contains("," + StringArgumentType.getString(arguments, "user") + ",")) {
				FSendMessageProcedure.execute(world, entity, true, "Username is not in list", "error");
			} else {
				// Replacing ",user," with "," keeps the list comma-wrapped: ",alice,bob," without
				// bob gives ",alice,".
				IxtaRixModVariables.MapVariables.get(world).Authorized = IxtaRixModVariables.MapVariables.get(world).Authorized.replace("," + StringArgumentType.getString(arguments, "user") + ",", ",");
				IxtaRixModVariables.MapVariables.get(world).markSyncDirty();
				FSendMessageProcedure.execute(world, entity, true, StringArgumentType.getString(arguments, "user") + " removed from authorized list !", "success");
				for (Entity entityiterator : new ArrayList<>(world.players())) {
					if (!(VIsAuthorizedProcedure.execute(world, entityiterator))) {
						JoinGUIProcedure.execute(world, entityiterator);
					}
				}
			}
		}
	}
}
