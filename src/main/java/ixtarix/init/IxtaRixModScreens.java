/*
 * Binds each of the fifteen menu types from IxtaRixModMenus to the client screen that draws it. It
 * also defines ScreenAccessor, the hook MenuAccessor.sendMenuStateUpdate uses to push state into
 * an open screen. The class is subscribed only on the client distribution, so server code never
 * loads these screen classes.
 */
package ixtarix.init;

import ixtarix.client.gui.AccountLockedGUIScreen;
import ixtarix.client.gui.AuthAdminMenuScreen;
import ixtarix.client.gui.AuthMenuScreen;
import ixtarix.client.gui.BackupCodeGUIScreen;
import ixtarix.client.gui.BackupCodesRevealScreen;
import ixtarix.client.gui.ConfirmUnsafeScreen;
import ixtarix.client.gui.FirstSignupScreen;
import ixtarix.client.gui.ForgotPassGUIScreen;
import ixtarix.client.gui.LoggedInGUIScreen;
import ixtarix.client.gui.LoginGUIScreen;
import ixtarix.client.gui.PasswordMenuScreen;
import ixtarix.client.gui.SetPasswordGUIScreen;
import ixtarix.client.gui.SetTrappedPassGUIScreen;
import ixtarix.client.gui.UnRegisteredReminderScreen;
import ixtarix.client.gui.UnauthorizedGUIScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(Dist.CLIENT)
public class IxtaRixModScreens {

	/**
	 * Screens implementing this are refreshed by MenuAccessor.sendMenuStateUpdate on the client,
	 * but only when its caller passes needClientUpdate as true and the screen is the one currently
	 * shown.
	 */
	public interface ScreenAccessor {
		void updateMenuState(int elementType, String name, Object elementState);
	}

	/**
	 * Runs when NeoForge asks for menu screen factories; by then the menu registry has been
	 * populated, so get() on each holder resolves.
	 */
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		// Each factory receives the menu instance, the player's inventory and the title sent on
		// open, and hands all three to the matching screen constructor; a menu type left out here
		// would open no screen on the client.
		event.register(IxtaRixModMenus.UNAUTHORIZED_GUI.get(),
				(menu, inventory, title) -> new UnauthorizedGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.FIRST_SIGNUP.get(),
				(menu, inventory, title) -> new FirstSignupScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.CONFIRM_UNSAFE.get(),
				(menu, inventory, title) -> new ConfirmUnsafeScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.SET_PASSWORD_GUI.get(),
				(menu, inventory, title) -> new SetPasswordGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.UN_REGISTERED_REMINDER.get(),
				(menu, inventory, title) -> new UnRegisteredReminderScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.LOGGED_IN_GUI.get(),
				(menu, inventory, title) -> new LoggedInGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.ACCOUNT_LOCKED_GUI.get(),
				(menu, inventory, title) -> new AccountLockedGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.LOGIN_GUI.get(),
				(menu, inventory, title) -> new LoginGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.AUTH_MENU.get(),
				(menu, inventory, title) -> new AuthMenuScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.FORGOT_PASS_GUI.get(),
				(menu, inventory, title) -> new ForgotPassGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.BACKUP_CODE_GUI.get(),
				(menu, inventory, title) -> new BackupCodeGUIScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.PASSWORD_MENU.get(),
				(menu, inventory, title) -> new PasswordMenuScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.BACKUP_CODES_REVEAL.get(),
				(menu, inventory, title) -> new BackupCodesRevealScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.AUTH_ADMIN_MENU.get(),
				(menu, inventory, title) -> new AuthAdminMenuScreen(menu, inventory, title));
		event.register(IxtaRixModMenus.SET_TRAPPED_PASS_GUI.get(),
				(menu, inventory, title) -> new SetTrappedPassGUIScreen(menu, inventory, title));
	}
}
