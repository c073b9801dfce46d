/*
 * Builds a button label. While ConfirmationCooldown is positive, it divides the cooldown by 20,
 * rounds up and turns ".0" into "...", so 60 gives "3...". Otherwise it returns an underlined
 * label chosen by LoggedIn. A null entity gives "".
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;

public class GVConfirmCooldownProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		if (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).ConfirmationCooldown > 0) {
			return ("" + Math.ceil(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).ConfirmationCooldown / 20))
					.replace(".0", "...");
		}
		if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn)) {
			return "\u00a7nDisable authentication";
		} else {
			return "\u00a7nStay unsafe";
		}
	}
}
