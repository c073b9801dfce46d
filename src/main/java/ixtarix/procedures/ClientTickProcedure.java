/*
 * Runs after every player tick to keep the authentication screens and the player flags in step. It
 * counts down ConfirmationCooldown, closes password-setting menus whose permission flag is off,
 * shows an action-bar reminder to players who are not logged in and have no authentication screen
 * open, and clears typed password input once the login screens are left. While AllowResetPass or
 * CanSetTrapPass is on, it keeps reopening the matching menu. It also releases the lock screen
 * once the lock time has passed, and hands open login screens to PasswordGUITickProcedure. Close
 * checks run before reopen checks, and each pair depends on opposite values of the same flag.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;
import ixtarix.world.inventory.AccountLockedGUIMenu;
import ixtarix.world.inventory.BackupCodeGUIMenu;
import ixtarix.world.inventory.ConfirmUnsafeMenu;
import ixtarix.world.inventory.FirstSignupMenu;
import ixtarix.world.inventory.ForgotPassGUIMenu;
import ixtarix.world.inventory.LoginGUIMenu;
import ixtarix.world.inventory.PasswordMenuMenu;
import ixtarix.world.inventory.SetPasswordGUIMenu;
import ixtarix.world.inventory.SetTrappedPassGUIMenu;
import ixtarix.world.inventory.UnRegisteredReminderMenu;
import ixtarix.world.inventory.UnauthorizedGUIMenu;

import io.netty.buffer.Unpooled;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Registers the static subscriber methods with the event bus, so onPlayerTick is called without
 * any manual registration.
 */
@EventBusSubscriber
public class ClientTickProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Uses the ticking player's own position as x, y and z; the later menu openings use it as
		// their block position.
		execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(),
				event.getEntity().getZ(), event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; it passes null as the event.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Lowers the cooldown by one each tick while it is positive, so a value of 20 reaches 0
		// after 20 ticks and never goes below 0.
		if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).ConfirmationCooldown > 0) {
			{
				IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.ConfirmationCooldown = (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).ConfirmationCooldown - 1;
				_vars.markSyncDirty();
			}
		}
		// An open SetPasswordGUIMenu is closed as soon as AllowResetPass is false; the reopen
		// check further down needs the flag to be true, so the two never conflict.
		if (((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof SetPasswordGUIMenu) && (!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AllowResetPass)) {
			if (entity instanceof Player _player)
				_player.closeContainer();
		}
		if (((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof SetTrappedPassGUIMenu) && (!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).CanSetTrapPass)) {
			if (entity instanceof Player _player)
				_player.closeContainer();
		}
		// The reminder is shown only when the player is logged out and the open menu is none of
		// the nine listed authentication screens. For a non-player the menu is null, so every
		// negated instanceof holds, but the message step below still needs a Player.
		if ((!(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).LoggedIn)
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof UnauthorizedGUIMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof FirstSignupMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof ConfirmUnsafeMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof SetPasswordGUIMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof AccountLockedGUIMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof UnRegisteredReminderMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof ForgotPassGUIMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof BackupCodeGUIMenu))
				&& (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof LoginGUIMenu))) {
			// Sending only on the server side keeps a tick that also runs on the client from
			// showing the message twice; the true argument puts it on the action bar.
			if (entity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("You are not logged in ! Please use /auth login."), true);
		}
		// Discards leftover typed input once neither LoginGUIMenu nor PasswordMenuMenu is open;
		// the isEmpty test avoids marking the variables dirty on every tick.
		if (!((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof LoginGUIMenu)
				&& !((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof PasswordMenuMenu)
				&& !(entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).PasswordInput.isEmpty()) {
			{
				IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
				_vars.PasswordInput = "";
				_vars.markSyncDirty();
			}
		}
		// While AllowResetPass stays true, the menu is reopened on any tick it is not open, so the
		// player cannot leave it until the flag is cleared. Only a ServerPlayer can open it.
		if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AllowResetPass && !((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof SetPasswordGUIMenu)) {
			if (entity instanceof ServerPlayer _ent) {
				// Rounds the position down to a block, so (10.7, 64.0, -3.2) becomes (10, 64, -4).
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("SetPasswordGUI");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						// The buffer carries the block position to the menu constructor.
						return new SetPasswordGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		}
		// Works like the AllowResetPass case above, but keeps SetTrappedPassGUIMenu open while
		// CanSetTrapPass is true.
		if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).CanSetTrapPass && !((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof SetTrappedPassGUIMenu)) {
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("SetTrappedPassGUI");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new SetTrappedPassGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		}
		if ((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof AccountLockedGUIMenu) {
			// The lock ends only when the timestamp is strictly greater than AccountLocked; with
			// AccountLocked 1000, a timestamp of 1000 keeps the screen and 1001 releases it.
			if (VGetUnixTimestampProcedure.execute() > (entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AccountLocked) {
				if (entity instanceof Player _player)
					_player.closeContainer();
				// After the lock screen closes, JoinGUIProcedure runs again for the player.
				JoinGUIProcedure.execute(world, entity);
			}
		}
		// Per-tick handling of the password screens is done by PasswordGUITickProcedure while
		// either one is open.
		if ((entity instanceof Player _plr ? _plr.containerMenu : null) instanceof LoginGUIMenu || (entity instanceof Player _plr ? _plr.containerMenu : null) instanceof PasswordMenuMenu) {
			PasswordGUITickProcedure.execute(world, entity);
		}
	}
}
