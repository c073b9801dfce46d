// Stand-in for NeoForge's PacketDistributor: encodes with the registered codec, decodes, and queues for the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	public static void sendToServer(CustomPacketPayload payload) {
		CustomPacketPayload copy = transfer(payload, PacketFlow.SERVERBOUND);
		Minecraft.getInstance().connection.handle(player -> handle(copy, new Context(player, PacketFlow.SERVERBOUND)));
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload copy = transfer(payload, PacketFlow.CLIENTBOUND);
		player.connection.send(client -> handle(copy, new Context(client.player, PacketFlow.CLIENTBOUND)));
	}

	public static void sendToAllPlayers(CustomPacketPayload payload) {
		// Only players in the overworld are reached; NeoForge sends to every player on the server,
		// in any dimension.
		for (Player player : MinecraftServer.current.overworld().players())
			sendToPlayer((ServerPlayer) player, payload);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static CustomPacketPayload transfer(CustomPacketPayload payload, PacketFlow flow) {
		PayloadRegistrar.Entry entry = PayloadRegistrar.PAYLOADS.get(payload.type());
		if (entry == null || !(flow == PacketFlow.SERVERBOUND ? entry.toServer() : entry.toClient()))
			throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for " + flow);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
		((StreamCodec) entry.codec()).encode(buffer, payload);
		return (CustomPacketPayload) ((StreamCodec) entry.codec()).decode(buffer);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void handle(CustomPacketPayload payload, IPayloadContext context) {
		((IPayloadHandler) PayloadRegistrar.PAYLOADS.get(payload.type()).handler()).handle(payload, context);
	}

	private record Context(Player player, PacketFlow flow) implements IPayloadContext {
		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			// Runs the task at once and returns a finished future; NeoForge schedules it on the
			// main thread and completes the future after it runs.
			task.run();
			return CompletableFuture.completedFuture(null);
		}
	}
}
