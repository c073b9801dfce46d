/*
 * Chooses which gate menu a player sees on joining the server, and again when /auth login calls
 * the public overload. The player is first marked logged out. Then the first matching case wins:
 * not authorized opens UnauthorizedGUI; a lock time ahead of the current timestamp opens
 * AccountLockedGUI; a registered player gets LoginGUI; a first signup gets FirstSignup; anyone
 * else gets UnRegisteredReminder. Each menu is opened only for a ServerPlayer, at the player's
 * block position.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;
import ixtarix.world.inventory.AccountLockedGUIMenu;
import ixtarix.world.inventory.FirstSignupMenu;
import ixtarix.world.inventory.LoginGUIMenu;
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
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber
public class JoinGUIProcedure {
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		execute(event, event.getEntity().level(), event.getEntity());
	}

	public static void execute(LevelAccessor world, Entity entity) {
		// Command entry point; it passes a null event into the same logic the login listener uses.
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		{
			IxtaRixModVariables.PlayerVariables _vars = entity.getData(IxtaRixModVariables.PLAYER_VARIABLES);
			// Every run logs the player out before a menu opens, so login state from a previous
			// session never carries over. markSyncDirty makes the next player tick push the change
			// to the client.
			_vars.LoggedIn = false;
			_vars.markSyncDirty();
		}
		// Authorization is checked before the lock, so an unauthorized player sees the
		// unauthorized screen even while locked.
		if (!VIsAuthorizedProcedure.execute(world, entity)) {
			if (entity instanceof ServerPlayer _ent) {
				// containing floors each coordinate; for example x = -0.5 gives block x = -1.
				BlockPos _bpos = BlockPos.containing(entity.getX(), entity.getY(), entity.getZ());
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("UnauthorizedGUI");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						// The server-side menu reads its position from this buffer, while openMenu
						// sends the same _bpos to the client. Both sides therefore construct the
						// menu with the same position.
						return new UnauthorizedGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		} else if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).AccountLocked > VGetUnixTimestampProcedure.execute()) {
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(entity.getX(), entity.getY(), entity.getZ());
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AccountLockedGUI");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new AccountLockedGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		} else if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).IsRegistered) {
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(entity.getX(), entity.getY(), entity.getZ());
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("LoginGUI");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new LoginGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		} else if ((entity.getData(IxtaRixModVariables.PLAYER_VARIABLES)).IsFirstSignup) {
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(entity.getX(), entity.getY(), entity.getZ());
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("FirstSignup");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new FirstSignupMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		} else {
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(entity.getX(), entity.getY(), entity.getZ());
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("UnRegisteredReminder");
					}

					@Override
					public boolean shouldTriggerClientSideContainerClosingOnOpen() {
						return false;
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new UnRegisteredReminderMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, _bpos);
			}
		}
	}
}
