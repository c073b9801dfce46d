/*
 * Holds the mod's state in two stores and mirrors both to clients. Per-player PlayerVariables live
 * in a data attachment; server-wide MapVariables live in saved data kept in the overworld. Server
 * code changes fields and then calls markSyncDirty. Tick handlers notice the flag, send a full NBT
 * snapshot and clear it. On login both snapshots are sent regardless of the flag. Clients
 * overwrite their local copies from these snapshots and keep MapVariables per client level in a
 * weak map.
 */
package ixtarix.network;

import ixtarix.IxtaRixMod;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber
public class IxtaRixModVariables {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, IxtaRixMod.MODID);
	/**
	 * A fresh PlayerVariables with default field values is created the first time getData asks for
	 * it. copyOnDeath carries the data over to the player entity created on respawn.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables",
			() -> AttachmentType.serializable(() -> new PlayerVariables()).copyOnDeath().build());
	/**
	 * A plain static field, so it holds one value per running game rather than one per player.
	 */
	public static String PasswordInputClient = "";

	@SubscribeEvent
	public static void onPlayerLoggedInSyncVariables(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// On login both snapshots are pushed even if nothing is marked dirty, so a joining
			// client starts from current server values.
			PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(player.getData(PLAYER_VARIABLES).serializeNBT(player.registryAccess())));
			PacketDistributor.sendToPlayer(player, new SavedDataSyncMessage(MapVariables.get(player.level()).save(new CompoundTag(), player.registryAccess())));
		}
	}

	@SubscribeEvent
	public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
		// Checked once after each tick of each server player, so several changes in one tick still
		// produce a single sync packet.
		if (event.getEntity() instanceof ServerPlayer player && player.getData(PLAYER_VARIABLES)._syncDirty) {
			PacketDistributor.sendToPlayer(player, new PlayerVariablesSyncMessage(player.getData(PLAYER_VARIABLES).serializeNBT(player.registryAccess())));
			// The flag is cleared only after sending, so a change made later re-arms it for the
			// next tick.
			player.getData(PLAYER_VARIABLES)._syncDirty = false;
		}
	}

	@SubscribeEvent
	public static void onWorldTick(LevelTickEvent.Post event) {
		// This runs for every server level, but MapVariables.get always returns the overworld
		// instance. The first level to tick after a change therefore sends the snapshot and clears
		// the flag for all levels.
		if (event.getLevel() instanceof ServerLevel level) {
			MapVariables mapVariables = MapVariables.get(level);
			if (mapVariables._syncDirty) {
				// Map variables are server-wide, so the snapshot goes to every connected player.
				PacketDistributor.sendToAllPlayers(new SavedDataSyncMessage(mapVariables.save(new CompoundTag(), level.registryAccess())));
				mapVariables._syncDirty = false;
			}
		}
	}

	/**
	 * Field initialisers are the values a new player starts with. serializeNBT and deserializeNBT
	 * must use identical key strings for values to survive a save, a reload or a sync.
	 */
	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		/**
		 * Not written to NBT, so the dirty flag never travels to disk or to the client.
		 */
		boolean _syncDirty = false;
		public String MenuAction = "";
		public boolean LoggedIn = false;
		public boolean IsRegistered = false;
		public boolean IsFirstSignup = true;
		public boolean AllowResetPass = false;
		public boolean CanSetTrapPass = false;
		public String PASSWORD = "";
		public String TrappedPassword = "";
		public String PasswordInput = "";
		public String BackupCodes = ",";
		public String BackupCodesTransfer = "";
		public double FailedPasswords = 0;
		/**
		 * JoinGUIProcedure treats the account as locked while this value is greater than
		 * VGetUnixTimestampProcedure's current value, so 0 never counts as locked.
		 */
		public double AccountLocked = 0;
		public double ConfirmationCooldown = 0;

		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putString("MenuAction", MenuAction);
			nbt.putBoolean("LoggedIn", LoggedIn);
			nbt.putBoolean("IsRegistered", IsRegistered);
			nbt.putBoolean("IsFirstSignup", IsFirstSignup);
			nbt.putBoolean("AllowResetPass", AllowResetPass);
			nbt.putBoolean("CanSetTrapPass", CanSetTrapPass);
			nbt.putString("PASSWORD", PASSWORD);
			nbt.putString("TrappedPassword", TrappedPassword);
			nbt.putString("PasswordInput", PasswordInput);
			nbt.putString("BackupCodes", BackupCodes);
			nbt.putString("BackupCodesTransfer", BackupCodesTransfer);
			nbt.putDouble("FailedPasswords", FailedPasswords);
			nbt.putDouble("AccountLocked", AccountLocked);
			nbt.putDouble("ConfirmationCooldown", ConfirmationCooldown);
			return nbt;
		}

		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			MenuAction = nbt.getString("MenuAction");
			LoggedIn = nbt.getBoolean("LoggedIn");
			IsRegistered = nbt.getBoolean("IsRegistered");
			IsFirstSignup = nbt.getBoolean("IsFirstSignup");
			AllowResetPass = nbt.getBoolean("AllowResetPass");
			CanSetTrapPass = nbt.getBoolean("CanSetTrapPass");
			PASSWORD = nbt.getString("PASSWORD");
			TrappedPassword = nbt.getString("TrappedPassword");
			PasswordInput = nbt.getString("PasswordInput");
			BackupCodes = nbt.getString("BackupCodes");
			BackupCodesTransfer = nbt.getString("BackupCodesTransfer");
			FailedPasswords = nbt.getDouble("FailedPasswords");
			AccountLocked = nbt.getDouble("AccountLocked");
			ConfirmationCooldown = nbt.getDouble("ConfirmationCooldown");
		}

		/**
		 * Only marks the variables for network sync; writing them to disk goes through
		 * serializeNBT.
		 */
		public void markSyncDirty() {
			_syncDirty = true;
		}
	}

	public static class MapVariables extends SavedData {
		public static final String DATA_NAME = "asteroids_authenticator_mapvars";
		/**
		 * Client copies are keyed weakly by level, so an entry can be collected once its level
		 * object is no longer referenced.
		 */
		private static final Map<LevelAccessor, MapVariables> clientSide = new WeakHashMap<>();
		boolean _syncDirty = false;
		public String MessageAuthorization = "";
		public String MessageExternalKey = "";
		public boolean Authorization = false;
		public boolean ServerExternalKey = false;
		public boolean OperatorBypassAuthor = false;
		public String Authorized = ",";

		/**
		 * Used by the saved-data factory when the data file already exists on disk.
		 */
		public static MapVariables load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
			MapVariables data = new MapVariables();
			data.read(tag, lookupProvider);
			return data;
		}

		/**
		 * Shared by disk loading and by the client sync handler, which overwrites every field from
		 * the received tag.
		 */
		public void read(CompoundTag nbt, HolderLookup.Provider lookupProvider) {
			MessageAuthorization = nbt.getString("MessageAuthorization");
			MessageExternalKey = nbt.getString("MessageExternalKey");
			Authorization = nbt.getBoolean("Authorization");
			ServerExternalKey = nbt.getBoolean("ServerExternalKey");
			OperatorBypassAuthor = nbt.getBoolean("OperatorBypassAuthor");
			Authorized = nbt.getString("Authorized");
		}

		@Override
		public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookupProvider) {
			nbt.putString("MessageAuthorization", MessageAuthorization);
			nbt.putString("MessageExternalKey", MessageExternalKey);
			nbt.putBoolean("Authorization", Authorization);
			nbt.putBoolean("ServerExternalKey", ServerExternalKey);
			nbt.putBoolean("OperatorBypassAuthor", OperatorBypassAuthor);
			nbt.putString("Authorized", Authorized);
			return nbt;
		}

		/**
		 * Both flags are needed: setDirty gets the data written on the next save, and _syncDirty
		 * gets it sent on the next level tick.
		 */
		public void markSyncDirty() {
			this.setDirty();
			this._syncDirty = true;
		}

		/**
		 * On the server the level passed in only leads to its server; data always comes from
		 * overworld storage, loaded from disk or created on first use. On a client, each level
		 * object gets its own instance.
		 */
		public static MapVariables get(LevelAccessor world) {
			if (world instanceof ServerLevel level)
				return level.getServer().overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(MapVariables::new, MapVariables::load), DATA_NAME);
			return clientSide.computeIfAbsent(world, clientWorld -> new MapVariables());
		}
	}

	public record SavedDataSyncMessage(CompoundTag data) implements CustomPacketPayload {
		public static final Type<SavedDataSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(IxtaRixMod.MODID, "saved_data_sync"));
		public static final StreamCodec<RegistryFriendlyByteBuf, SavedDataSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, SavedDataSyncMessage message) -> buffer.writeNbt(message.data),
				(RegistryFriendlyByteBuf buffer) -> new SavedDataSyncMessage(buffer.readNbt()));

		@Override
		public Type<SavedDataSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final SavedDataSyncMessage message, final IPayloadContext context) {
			// readNbt can return null; in that case the packet is dropped instead of clearing the
			// client's values.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
				context.enqueueWork(() -> MapVariables.get(context.player().level()).read(message.data, context.player().registryAccess()));
		}
	}

	public record PlayerVariablesSyncMessage(CompoundTag data) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(IxtaRixMod.MODID, "player_variables_sync"));
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> buffer.writeNbt(message.data),
				(RegistryFriendlyByteBuf buffer) -> new PlayerVariablesSyncMessage(buffer.readNbt()));

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Replaces every field of the client player's attachment with the server snapshot, on
			// the client main thread.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null)
				context.enqueueWork(() -> context.player().getData(PLAYER_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data));
		}
	}
}
