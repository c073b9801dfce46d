/*
 * Shows a message to a player, either in chat or in the action bar, prefixed with a colour
 * formatting code chosen by type. Nothing is shown on the client side or for non-player entities.
 */
package ixtarix.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class FSendMessageProcedure {
	public static void execute(LevelAccessor world, Entity entity, boolean actionbar, String message, String type) {
		if (entity == null || message == null || type == null)
			return;
		// An unrecognised type leaves the prefix empty, so the text keeps default formatting;
		// "success" and "valid" share one code.
		String colour = "";
		if (type.equals("error")) {
			colour = "\u00a7c";
		} else if (type.equals("warning")) {
			colour = "\u00a76";
		} else if (type.equals("info")) {
			colour = "\u00a7b";
		} else if (type.equals("success") || type.equals("valid")) {
			colour = "\u00a7a";
		}
		// The actionbar flag picks action bar display when true and chat when false.
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(colour + message), actionbar);
	}
}
