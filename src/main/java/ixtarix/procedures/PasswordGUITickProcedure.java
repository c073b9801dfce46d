/*
 * Keeps the real password out of a menu's visible password field while still tracking what is
 * typed. The field may hold bullets, so the real text lives in PasswordInputClient on the client
 * and in the synced PasswordInput player variable on the server. Each call merges the field into
 * that text by length alone and writes the result back.
 */
package ixtarix.procedures;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.IxtaRixModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class PasswordGUITickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		String hides = "";
		String pass = "";
		String newval = "";
		pass = (entity instanceof Player _playerGetMenuState && _playerGetMenuState.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor)
				? menuAccessor.getMenuState(0, "password", "")
				: "";
		// A shorter field truncates the stored text, and a longer one appends the characters past
		// the stored length. With stored "abc", a field of "•••d" gives "abcd" and a field of "••"
		// gives "ab".
		if (pass.length() != ((world.isClientSide()) ? IxtaRixModVariables.PasswordInputClient : entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput).length()) {
			if (pass.length() < ((world.isClientSide()) ? IxtaRixModVariables.PasswordInputClient : entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput).length()) {
				newval = (pass.length() == 0) ? ""
						: ((world.isClientSide()) ? IxtaRixModVariables.PasswordInputClient : entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput).substring(0, pass.length());
			} else {
				newval = ((world.isClientSide()) ? IxtaRixModVariables.PasswordInputClient : entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput) + pass.substring(
						((world.isClientSide()) ? IxtaRixModVariables.PasswordInputClient : entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput).length(), pass.length());
			}
		} else {
			newval = (world.isClientSide()) ? IxtaRixModVariables.PasswordInputClient : entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput;
		}
		if (world.isClientSide()) {
			IxtaRixModVariables.PasswordInputClient = newval;
			// The field is rewritten only once the server's synced value matches the client's. It
			// shows plain text when slot 1 "showpass" is set, and otherwise one bullet per
			// character.
			if (IxtaRixModVariables.PasswordInputClient.equals(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES).PasswordInput)) {
				hides = "";
				if (entity instanceof Player _playerGetMenuState && _playerGetMenuState.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor
						&& menuAccessor.getMenuState(1, "showpass", false)) {
					if (entity instanceof Player _player && _player.containerMenu instanceof IxtaRixModMenus.MenuAccessor _menu)
						_menu.sendMenuStateUpdate(_player, 0, "password", newval, true);
				} else {
					for (int index0 = 0; index0 < newval.length(); index0++) {
						hides = hides + "\u2022";
					}
					if (entity instanceof Player _player && _player.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor)
						menuAccessor.sendMenuStateUpdate(_player, 0, "password", hides, true);
				}
			}
		} else if (newval.contains("\u2022")) {
			{
				// On the server, a bullet in the merged text means the field was masked past what
				// the server had stored. So the stored value and the field are cleared and a
				// warning is sent.
				IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.PasswordInput = "";
				_vars.markSyncDirty();
			}
			if (entity instanceof Player _player && _player.containerMenu instanceof IxtaRixModMenus.MenuAccessor menuAccessor)
				menuAccessor.sendMenuStateUpdate(_player, 0, "password", "", true);
			FSendMessageProcedure.execute(world, entity, true,
					"Your client and the server are severely off-synced. Please consider reconnecting",
					"warning");
		} else {
			{
				// Otherwise the merged text becomes the server value, and markSyncDirty lets it
				// reach the client, where the client-side comparison waits for it.
				IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.PasswordInput = newval;
				_vars.markSyncDirty();
			}
		}
	}
}
