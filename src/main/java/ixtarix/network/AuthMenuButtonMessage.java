/*
 * Carries a press of an auth menu button from client to server as four ints: a button id and an x,
 * y, z position. On the server the id is dispatched to one procedure. Ids 0, 3, 4 and 5 all open
 * the password menu, each with a different action string. Id 1 runs registration and id 2 closes
 * the menu.
 */
package ixtarix.network;

import ixtarix.IxtaRixMod;
import ixtarix.procedures.CloseMenuProcedure;
import ixtarix.procedures.FOpenPasswordMenuProcedure;
import ixtarix.procedures.RegisterGUIButtonProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AuthMenuButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<AuthMenuButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(IxtaRixMod.MODID, "auth_menu_buttons"));
	/**
	 * The encoder writes buttonID, x, y and z in that order, and the decoder reads them back in
	 * the same order into the record constructor; reordering either side would swap the fields.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, AuthMenuButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, AuthMenuButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new AuthMenuButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<AuthMenuButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final AuthMenuButtonMessage message, final IPayloadContext context) {
		// Only serverbound packets are acted on. enqueueWork moves the button action onto the main
		// server thread before it touches the player or the world.
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
		}
	}

	/**
	 * The ids are mutually exclusive, so at most one branch runs; an id outside 0 to 5 does
	 * nothing.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			// The same procedure serves four buttons; only the action string passed through
			// differs between them.
			FOpenPasswordMenuProcedure.execute(world, x, y, z, entity, "authdisable");
		}
		if (buttonID == 1) {
			RegisterGUIButtonProcedure.execute(entity);
		}
		if (buttonID == 2) {
			CloseMenuProcedure.execute(entity);
		}
		if (buttonID == 3) {
			FOpenPasswordMenuProcedure.execute(world, x, y, z, entity, "changepass");
		}
		if (buttonID == 4) {
			FOpenPasswordMenuProcedure.execute(world, x, y, z, entity, "backupcodes");
		}
		if (buttonID == 5) {
			FOpenPasswordMenuProcedure.execute(world, x, y, z, entity, "trappedpass");
		}
	}
}
