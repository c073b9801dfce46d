/*
 * Entry point of the mod. The constructor runs once at load and attaches three things to the mod
 * event bus: a listener that registers network payloads, the menu type registry, and the
 * attachment type registry that holds the per-player variables. Payload registration is deferred
 * until the bus fires RegisterPayloadHandlersEvent. At that point each payload type is paired with
 * its stream codec and handler, and the registrar method chosen fixes which direction the payload
 * may travel.
 */
package ixtarix;

import ixtarix.init.IxtaRixModMenus;
import ixtarix.network.AuthAdminMenuButtonMessage;
import ixtarix.network.AuthMenuButtonMessage;
import ixtarix.network.BackupCodeGUIButtonMessage;
import ixtarix.network.BackupCodesRevealButtonMessage;
import ixtarix.network.ConfirmUnsafeButtonMessage;
import ixtarix.network.FirstSignupButtonMessage;
import ixtarix.network.ForgotPassGUIButtonMessage;
import ixtarix.network.IxtaRixModVariables;
import ixtarix.network.LoginGUIButtonMessage;
import ixtarix.network.MenuStateUpdateMessage;
import ixtarix.network.PasswordMenuButtonMessage;
import ixtarix.network.SetPasswordGUIButtonMessage;
import ixtarix.network.SetTrappedPassGUIButtonMessage;
import ixtarix.network.UnRegisteredReminderButtonMessage;
import ixtarix.network.UnauthorizedGUIButtonMessage;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(IxtaRixMod.MODID)
public class IxtaRixMod {
	/**
	 * Namespace used by every payload id in this document, for example the id built for the auth
	 * menu button payload.
	 */
	public static final String MODID = "asteroids_authenticator";

	public IxtaRixMod(IEventBus modEventBus) {
		// Only the listener is added here; registerNetworking itself runs later, when the bus
		// fires the payload registration event.
		modEventBus.addListener(this::registerNetworking);
		// Deferred registers must be attached to the mod bus during construction so their entries
		// exist when the registry phase runs; without this, lookups through PLAYER_VARIABLES would
		// fail.
		IxtaRixModMenus.REGISTRY.register(modEventBus);
		IxtaRixModVariables.ATTACHMENT_TYPES.register(modEventBus);
	}

	private void registerNetworking(final RegisterPayloadHandlersEvent event) {
		// Every payload below is registered under protocol version "1", and both sides must agree
		// on it for these channels to be accepted.
		final PayloadRegistrar registrar = event.registrar("1");
		// Registered in both directions, so the same handler receives menu state updates from
		// either side.
		registrar.playBidirectional(MenuStateUpdateMessage.TYPE, MenuStateUpdateMessage.STREAM_CODEC, MenuStateUpdateMessage::handleMenuState);
		// Both sync payloads only travel from server to client; the server pushes its copy of the
		// variables and the client overwrites its own.
		registrar.playToClient(IxtaRixModVariables.PlayerVariablesSyncMessage.TYPE, IxtaRixModVariables.PlayerVariablesSyncMessage.STREAM_CODEC, IxtaRixModVariables.PlayerVariablesSyncMessage::handleData);
		registrar.playToClient(IxtaRixModVariables.SavedDataSyncMessage.TYPE, IxtaRixModVariables.SavedDataSyncMessage.STREAM_CODEC, IxtaRixModVariables.SavedDataSyncMessage::handleData);
		// Every remaining registration is a GUI button press sent from client to server; each
		// handler checks the flow and queues its work on the server thread.
		registrar.playToServer(AuthMenuButtonMessage.TYPE, AuthMenuButtonMessage.STREAM_CODEC, AuthMenuButtonMessage::handleData);
		registrar.playToServer(AuthAdminMenuButtonMessage.TYPE, AuthAdminMenuButtonMessage.STREAM_CODEC, AuthAdminMenuButtonMessage::handleData);
		registrar.playToServer(LoginGUIButtonMessage.TYPE, LoginGUIButtonMessage.STREAM_CODEC, LoginGUIButtonMessage::handleData);
		registrar.playToServer(BackupCodesRevealButtonMessage.TYPE, BackupCodesRevealButtonMessage.STREAM_CODEC, BackupCodesRevealButtonMessage::handleData);
		registrar.playToServer(FirstSignupButtonMessage.TYPE, FirstSignupButtonMessage.STREAM_CODEC, FirstSignupButtonMessage::handleData);
		registrar.playToServer(ForgotPassGUIButtonMessage.TYPE, ForgotPassGUIButtonMessage.STREAM_CODEC, ForgotPassGUIButtonMessage::handleData);
		registrar.playToServer(UnauthorizedGUIButtonMessage.TYPE, UnauthorizedGUIButtonMessage.STREAM_CODEC, UnauthorizedGUIButtonMessage::handleData);
		registrar.playToServer(ConfirmUnsafeButtonMessage.TYPE, ConfirmUnsafeButtonMessage.STREAM_CODEC, ConfirmUnsafeButtonMessage::handleData);
		registrar.playToServer(UnRegisteredReminderButtonMessage.TYPE, UnRegisteredReminderButtonMessage.STREAM_CODEC, UnRegisteredReminderButtonMessage::handleData);
		registrar.playToServer(SetPasswordGUIButtonMessage.TYPE, SetPasswordGUIButtonMessage.STREAM_CODEC, SetPasswordGUIButtonMessage::handleData);
		registrar.playToServer(SetTrappedPassGUIButtonMessage.TYPE, SetTrappedPassGUIButtonMessage.STREAM_CODEC, SetTrappedPassGUIButtonMessage::handleData);
		registrar.playToServer(PasswordMenuButtonMessage.TYPE, PasswordMenuButtonMessage.STREAM_CODEC, PasswordMenuButtonMessage::handleData);
		registrar.playToServer(BackupCodeGUIButtonMessage.TYPE, BackupCodeGUIButtonMessage.STREAM_CODEC, BackupCodeGUIButtonMessage::handleData);
	}
}
