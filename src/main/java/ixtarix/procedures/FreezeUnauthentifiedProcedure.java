/*
 * Holds every player whose LoggedIn flag is false in place on each level's post-tick. The player
 * snaps to the centre of the block they stand in and loses all velocity, and repeating this every
 * tick keeps them frozen.
 */
package ixtarix.procedures;

import ixtarix.network.IxtaRixModVariables;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber
public class FreezeUnauthentifiedProcedure {
	@SubscribeEvent
	public static void onWorldTick(LevelTickEvent.Post event) {
		execute(event, event.getLevel());
	}

	public static void execute(LevelAccessor world) {
		execute(null, world);
	}

	private static void execute(@Nullable Event event, LevelAccessor world) {
		// Loops over a copy of the player list, so the teleports below act on a fixed snapshot.
		for (Entity player : new ArrayList<>(world.players())) {
			if (!(player.getData(IxtaRixModVariables.PLAYER_VARIABLES).LoggedIn)) {
				// Floors X and Z and adds 0.5 to reach the block centre, so x = -3.2 becomes -3.5.
				// Y is only floored. The client-side teleport then recomputes the same values from
				// the already moved position.
				player.teleportTo(Math.floor(player.getX()) + 0.5, Math.floor(player.getY()),
						Math.floor(player.getZ()) + 0.5);
				if (player instanceof ServerPlayer _serverPlayer)
					_serverPlayer.connection.teleport(Math.floor(player.getX()) + 0.5, Math.floor(player.getY()),
							Math.floor(player.getZ()) + 0.5, player.getYRot(), player.getXRot());
				player.setDeltaMovement(new Vec3(0, 0, 0));
			}
		}
	}
}
