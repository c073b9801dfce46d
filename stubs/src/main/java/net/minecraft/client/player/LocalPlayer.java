// Stand-in for Minecraft's LocalPlayer, the client's own copy of its player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	private final Minecraft minecraft;

	public LocalPlayer(Minecraft minecraft, GameProfile gameProfile, int permissionLevel) {
		super(new Level(true), gameProfile, permissionLevel);
		this.minecraft = minecraft;
	}

	@Override
	public void closeContainer() {
		int id = containerMenu.containerId;
		minecraft.connection.handle(player -> {
			if (id != 0 && player.containerMenu.containerId == id)
				player.doCloseContainer();
		});
		clientSideCloseContainer();
	}

	public void clientSideCloseContainer() {
		super.closeContainer();
		minecraft.setScreen(null);
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		// Passes a tagged line to show in place of Minecraft's chat or action-bar display.
		minecraft.show((actionBar ? "actionbar: " : "chat: ") + message.getString());
	}
}
