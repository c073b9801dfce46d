/*
 * Sends the password menu's single button press to the server. The payload is the button index and
 * a block position, encoded as four ints and decoded in the same order. Server-bound packets are
 * queued onto the main thread, where index 0 runs ValidatePassMenuProcedure with the player's
 * level and the packet's coordinates.
 */
package ixtarix.network;

import ixtarix.IxtaRixMod;
import ixtarix.procedures.ValidatePassMenuProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PasswordMenuButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<PasswordMenuButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(IxtaRixMod.MODID, "password_menu_buttons"));
	/**
	 * The field order here (buttonID, x, y, z) is the wire format; the reader lambda must match it
	 * exactly.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PasswordMenuButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PasswordMenuButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new PasswordMenuButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<PasswordMenuButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final PasswordMenuButtonMessage message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			// Only server-bound packets are handled, and the work is deferred to the main game
			// thread.
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
		}
	}

	/**
	 * Indices other than 0 reach this method but match no branch.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			ValidatePassMenuProcedure.execute(world, x, y, z, entity);
		}
	}
}
