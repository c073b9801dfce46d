/*
 * Client screen shown while an account is locked. It draws no background texture or widgets, only
 * three lines of text. The last line is rebuilt from the player by GVGetLockedTimeProcedure on
 * every frame. The world, position and player are copied from the menu the screen wraps.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.procedures.GVGetLockedTimeProcedure;
import ixtarix.world.inventory.AccountLockedGUIMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AccountLockedGUIScreen extends AbstractContainerScreen<AccountLockedGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	/**
	 * Block position copied from the menu, so the screen holds the same position the menu was
	 * opened at.
	 */
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;

	public AccountLockedGUIScreen(AccountLockedGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// AbstractContainerScreen centres the panel using these sizes, and the label coordinates
		// in renderLabels are measured from the panel's corner.
		this.imageWidth = 429;
		this.imageHeight = 242;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The superclass draws the background and labels first, so the tooltip is drawn last and
		// sits on top.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// Key code 256 closes the container through the client player instead of the default
		// handling; returning true stops the key from being processed further.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.account_locked_gui.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.account_locked_gui.label_sscyour_account_is_locked"), 151, 72, -1, false);
		// Because this is evaluated on every render, the remaining-time text updates live while
		// the screen is open, with no extra sync step.
		guiGraphics.drawString(this.font, GVGetLockedTimeProcedure.execute(entity), 34, 99, -1, false);
	}
}
