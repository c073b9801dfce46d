/*
 * Forces the "backupcode" field in state slot 0 of the open menu to upper case. The field is read,
 * upper-cased and compared with itself. Only when the two differ is the upper-case text sent back,
 * so text that is already upper case triggers no update.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MakeBKPUppercaseProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// For a non-player, or a player whose menu is not a MenuAccessor, both sides are "", so
		// nothing is sent.
		if (!(((entity instanceof Player _playerGetMenuState && _playerGetMenuState.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor)
				? menuAccessor.getMenuState(0, "backupcode", "")
				: "")).toUpperCase().equals(
						((entity instanceof Player _playerGetMenuState && _playerGetMenuState.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor)
								? menuAccessor.getMenuState(0, "backupcode", "")
								: ""))) {
			if (entity instanceof Player _player && _player.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu)
				_menu.sendMenuStateUpdate(_player, 0, "backupcode",
						(((entity instanceof Player _playerGetMenuState && _playerGetMenuState.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor)
								? menuAccessor.getMenuState(0, "backupcode", "")
								: "")).toUpperCase(), true);
		}
	}
}
