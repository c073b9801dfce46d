// Stand-in for a player's connection: packets are queued for the other side's next tick.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	private final Minecraft client;

	public ServerGamePacketListenerImpl(ServerPlayer player, Minecraft client) {
		this.player = player;
		this.client = client;
		player.connection = this;
		client.connection = this;
	}

	public void send(Consumer<Minecraft> packet) {
		client.inbox.add(() -> packet.accept(client));
	}

	public void handle(Consumer<ServerPlayer> packet) {
		player.server.inbox.add(() -> packet.accept(player));
	}

	/**
	 * yRot and xRot are ignored; Minecraft also sets the player's rotation.
	 */
	public void teleport(double x, double y, double z, float yRot, float xRot) {
		player.teleportTo(x, y, z);
		send(client -> client.player.teleportTo(x, y, z));
	}
}
