// Stand-in for Minecraft's client: one per joined player, its screen shown headless and what reaches it logged.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class Minecraft {
	public static boolean echo;
	private static Minecraft instance;
	public final Font font = new Font();
	public final Queue<Runnable> inbox = new ArrayDeque<>();
	public final List<String> log = new ArrayList<>();
	public ServerGamePacketListenerImpl connection;
	public LocalPlayer player;
	public Screen screen;
	private String actionBar;

	public static Minecraft getInstance() {
		// Null until some client calls makeCurrent.
		return instance;
	}

	public void makeCurrent() {
		instance = this;
	}

	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
			show("closed " + this.screen.getClass().getSimpleName());
		}
		this.screen = screen;
		if (screen != null) {
			// Screens are always sized 640 by 360 here, where Minecraft passes the window's scaled
			// size.
			screen.init(this, 640, 360);
			show("opened " + screen.getClass().getSimpleName());
		}
	}

	public void show(String line) {
		line = line.replaceAll("\u00a7.", "");
		if (line.startsWith("actionbar: ")) {
			if (line.equals(actionBar))
				return;
			actionBar = line;
		}
		log.add(line);
		if (echo)
			System.out.println("[" + player.getGameProfile().getName() + "] " + line);
	}
}
