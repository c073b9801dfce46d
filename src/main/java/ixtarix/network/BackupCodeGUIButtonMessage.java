/*
 * Carries a press of the backup code screen's button to the server as four ints (button id plus x,
 * y, z). On the server thread, id 0 hands the player and position to AttemptBackupCodeProcedure.
 * Every other id is ignored.
 */
package ixtarix.network;

import ixtarix.IxtaRixMod;
import ixtarix.procedures.AttemptBackupCodeProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BackupCodeGUIButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<BackupCodeGUIButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(IxtaRixMod.MODID, "backup_code_gui_buttons"));
	/**
	 * The write order (buttonID, x, y, z) must match the read order and the record's component
	 * order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BackupCodeGUIButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, BackupCodeGUIButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new BackupCodeGUIButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<BackupCodeGUIButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final BackupCodeGUIButtonMessage message, final IPayloadContext context) {
		// Ignores packets not flowing to the server, and queues the action onto the main thread
		// rather than running it in the network handler.
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
		}
	}

	/**
	 * Id 0 is the only handled id; the position received in the packet is passed to the procedure
	 * unchanged.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			AttemptBackupCodeProcedure.execute(world, x, y, z, entity);
		}
	}
}
