// Stand-in for Minecraft's ServerPlayer, with NeoForge's openMenu(MenuProvider, BlockPos).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public ServerGamePacketListenerImpl connection;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, GameProfile gameProfile, int permissionLevel) {
		super(server.overworld(), gameProfile, permissionLevel);
		this.server = server;
	}

	public void openMenu(MenuProvider provider, BlockPos pos) {
		if (containerMenu != inventoryMenu) {
			if (provider.shouldTriggerClientSideContainerClosingOnOpen())
				closeContainer();
			else
				doCloseContainer();
		}
		containerCounter = containerCounter % 100 + 1;
		// A null menu from the provider is not checked; Minecraft then opens nothing.
		containerMenu = provider.createMenu(containerCounter, getInventory(), this);
		MenuType<?> type = containerMenu.getType();
		int id = containerCounter;
		Component title = provider.getDisplayName();
		// Slot contents are not synced to the client here, unlike Minecraft's initMenu.
		connection.send(client -> MenuScreens.create(type, client, id, title, pos));
	}

	@Override
	public void closeContainer() {
		int id = containerMenu.containerId;
		connection.send(client -> {
			if (client.player.containerMenu.containerId == id)
				client.player.clientSideCloseContainer();
		});
		doCloseContainer();
	}

	public void doCloseContainer() {
		containerMenu.removed(this);
		super.closeContainer();
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		connection.send(client -> client.player.displayClientMessage(message, actionBar));
	}
}
