/*
 * Carries a press of a forgot-password screen button to the server as four ints (button id plus x,
 * y, z). On the server thread, id 0 closes the menu and id 1 starts backup code use with the
 * received position. Any other id has no effect.
 */
package ixtarix.network;

import ixtarix.IxtaRixMod;
import ixtarix.procedures.CloseMenuProcedure;
import ixtarix.procedures.UseBackupCodeProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ForgotPassGUIButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<ForgotPassGUIButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(IxtaRixMod.MODID, "forgot_pass_gui_buttons"));
	/**
	 * Encoder and decoder share the order buttonID, x, y, z, which matches the record's
	 * components.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ForgotPassGUIButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, ForgotPassGUIButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new ForgotPassGUIButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<ForgotPassGUIButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final ForgotPassGUIButtonMessage message, final IPayloadContext context) {
		// Acts only on serverbound packets; the button action is deferred to the main server
		// thread through enqueueWork.
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
		}
	}

	/**
	 * The two branches test distinct ids, so one press runs at most one procedure.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			CloseMenuProcedure.execute(entity);
		}
		if (buttonID == 1) {
			UseBackupCodeProcedure.execute(world, x, y, z, entity);
		}
	}
}
