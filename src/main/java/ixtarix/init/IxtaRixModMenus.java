/*
 * Registers fifteen menu types under the asteroids_authenticator namespace and defines
 * MenuAccessor, a shared state contract for those menus. Each menu keeps a map of element values
 * keyed as elementType:name. sendMenuStateUpdate writes to that map and then mirrors the change
 * across the network: from the server to the owning player, or from a client to the server.
 * getMenuState reads values back with a fallback. IxtaRixModScreens uses the holders here to bind
 * screens on the client.
 */
package ixtarix.init;

import ixtarix.init.IxtaRixModScreens.ScreenAccessor;
import ixtarix.network.MenuStateUpdateMessage;
import ixtarix.world.inventory.AccountLockedGUIMenu;
import ixtarix.world.inventory.AuthAdminMenuMenu;
import ixtarix.world.inventory.AuthMenuMenu;
import ixtarix.world.inventory.BackupCodeGUIMenu;
import ixtarix.world.inventory.BackupCodesRevealMenu;
import ixtarix.world.inventory.ConfirmUnsafeMenu;
import ixtarix.world.inventory.FirstSignupMenu;
import ixtarix.world.inventory.ForgotPassGUIMenu;
import ixtarix.world.inventory.LoggedInGUIMenu;
import ixtarix.world.inventory.LoginGUIMenu;
import ixtarix.world.inventory.PasswordMenuMenu;
import ixtarix.world.inventory.SetPasswordGUIMenu;
import ixtarix.world.inventory.SetTrappedPassGUIMenu;
import ixtarix.world.inventory.UnRegisteredReminderMenu;
import ixtarix.world.inventory.UnauthorizedGUIMenu;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class IxtaRixModMenus {
	/**
	 * Holders registered here stay unbound until this register is attached to the mod event bus,
	 * so calling get() on any of them before registration runs fails.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU,
			"asteroids_authenticator");
	/**
	 * IMenuTypeExtension.create makes a menu type whose factory also receives the extra data
	 * buffer sent when the server opens the menu; the same pattern repeats for every holder below.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<UnauthorizedGUIMenu>> UNAUTHORIZED_GUI = REGISTRY
			.register("unauthorized_gui", () -> IMenuTypeExtension.create(UnauthorizedGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<FirstSignupMenu>> FIRST_SIGNUP = REGISTRY
			.register("first_signup", () -> IMenuTypeExtension.create(FirstSignupMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<ConfirmUnsafeMenu>> CONFIRM_UNSAFE = REGISTRY
			.register("confirm_unsafe", () -> IMenuTypeExtension.create(ConfirmUnsafeMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<SetPasswordGUIMenu>> SET_PASSWORD_GUI = REGISTRY
			.register("set_password_gui", () -> IMenuTypeExtension.create(SetPasswordGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<UnRegisteredReminderMenu>> UN_REGISTERED_REMINDER = REGISTRY
			.register("un_registered_reminder", () -> IMenuTypeExtension.create(UnRegisteredReminderMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<LoggedInGUIMenu>> LOGGED_IN_GUI = REGISTRY
			.register("logged_in_gui", () -> IMenuTypeExtension.create(LoggedInGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<AccountLockedGUIMenu>> ACCOUNT_LOCKED_GUI = REGISTRY
			.register("account_locked_gui", () -> IMenuTypeExtension.create(AccountLockedGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<LoginGUIMenu>> LOGIN_GUI = REGISTRY.register("login_gui",
			() -> IMenuTypeExtension.create(LoginGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<AuthMenuMenu>> AUTH_MENU = REGISTRY.register("auth_menu",
			() -> IMenuTypeExtension.create(AuthMenuMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<ForgotPassGUIMenu>> FORGOT_PASS_GUI = REGISTRY
			.register("forgot_pass_gui", () -> IMenuTypeExtension.create(ForgotPassGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<BackupCodeGUIMenu>> BACKUP_CODE_GUI = REGISTRY
			.register("backup_code_gui", () -> IMenuTypeExtension.create(BackupCodeGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<PasswordMenuMenu>> PASSWORD_MENU = REGISTRY
			.register("password_menu", () -> IMenuTypeExtension.create(PasswordMenuMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<BackupCodesRevealMenu>> BACKUP_CODES_REVEAL = REGISTRY
			.register("backup_codes_reveal", () -> IMenuTypeExtension.create(BackupCodesRevealMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<AuthAdminMenuMenu>> AUTH_ADMIN_MENU = REGISTRY
			.register("auth_admin_menu", () -> IMenuTypeExtension.create(AuthAdminMenuMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<SetTrappedPassGUIMenu>> SET_TRAPPED_PASS_GUI = REGISTRY
			.register("set_trapped_pass_gui", () -> IMenuTypeExtension.create(SetTrappedPassGUIMenu::new));

	/**
	 * Implemented by menus that sync per-element state; implementers supply the backing map, which
	 * the default methods read and write directly.
	 */
	public interface MenuAccessor {
		public Map<String, Object> getMenuState();

		public Map<Integer, Slot> getSlots();

		/**
		 * Stores the value locally first, so reads on this side see it at once, then forwards it:
		 * a server-side player gets a MenuStateUpdateMessage, while a client sends one to the
		 * server. If the player is neither a ServerPlayer nor on a client-side level, only the
		 * local map changes.
		 */
		default void sendMenuStateUpdate(Player player, int elementType, String name, Object elementState,
				boolean needClientUpdate) {
			// The key joins type and name, so elementType 2 with name "code" becomes "2:code", and
			// the same name under different types never collides.
			getMenuState().put(elementType + ":" + name, elementState);
			if (player instanceof ServerPlayer serverPlayer) {
				PacketDistributor.sendToPlayer(serverPlayer,
						new MenuStateUpdateMessage(elementType, name, elementState));
			} else if (player.level().isClientSide()) {
				// The open screen is refreshed only when it implements ScreenAccessor and the
				// caller asks for it; the map and the server message are updated either way.
				if (Minecraft.getInstance().screen instanceof ScreenAccessor accessor && needClientUpdate)
					accessor.updateMenuState(elementType, name, elementState);
				PacketDistributor.sendToServer(new MenuStateUpdateMessage(elementType, name, elementState));
			}
		}

		/**
		 * Looks up the same elementType:name key and returns defaultValue when nothing is stored
		 * under it.
		 */
		default <T> T getMenuState(int elementType, String name, T defaultValue) {
			try {
				return (T) getMenuState().getOrDefault(elementType + ":" + name, defaultValue);
			} catch (ClassCastException e) {
				return defaultValue;
			}
		}
	}
}
