/*
 * Turns the gap between AccountLocked and the current Unix timestamp into a wait message. It picks
 * the unit by size and formats the value with at most one decimal, and any negative gap reads as 0
 * seconds.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import java.text.DecimalFormat;

import net.minecraft.world.entity.Entity;

public class GVGetLockedTimeProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		double timeleft = 0;
		timeleft = (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).AccountLocked - VGetUnixTimestampProcedure.execute());
		if (timeleft < 0) {
			return ("You must wait 0 second(s) before you can attempt to login again.");
		} else if (timeleft < 60) {
			return ("You must wait " + new DecimalFormat("##.#").format(timeleft).replace(".0", "")
					+ " second(s) before you can attempt to login again.");
		} else if (timeleft / 60 < 60) {
			return ("You must wait " + new DecimalFormat("##.#").format(timeleft / 60).replace(".0", "")
					+ " minute(s) before you can attempt to login again.");
		} else if (timeleft / 60 / 60 < 60) {
			return ("You must wait " + new DecimalFormat("##.#").format(timeleft / 60 / 60).replace(".0", "")
					+ " hour(s) before you can attempt to login again.");
		} else {
			return ("You must wait " + new DecimalFormat("##.#").format(timeleft / 60 / 60 / 24).replace(".0", "")
					+ " day(s) before you can attempt to login again.");
		}
	}
}
