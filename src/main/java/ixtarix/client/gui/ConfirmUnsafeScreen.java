/*
 * A client-side container screen with no input fields. It draws fixed warning labels, plus one
 * line whose text comes from GVConfirmCooldownProcedure for the current player, and offers a
 * single text-only button. Pressing the button sends a ConfirmUnsafeButtonMessage with id 0 and
 * the menu's x, y, z to the server, then runs the same handler on the client. With no widgets to
 * update, updateMenuState only sets and clears menuStateUpdateActive.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.ConfirmUnsafeButtonMessage;
import ixtarix.procedures.GVConfirmCooldownProcedure;
import ixtarix.world.inventory.ConfirmUnsafeMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class ConfirmUnsafeScreen extends AbstractContainerScreen<ConfirmUnsafeMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;

	private Button button_empty;

	public ConfirmUnsafeScreen(ConfirmUnsafeMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Same 429 by 242 panel as the other screens in this package; super.init centres it from
		// these sizes.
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
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// Resets the shader colour to opaque white so later drawing is not tinted; nothing else is
		// drawn as background.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// 256 is the GLFW escape key, which closes the container. There is no text box to route
		// keys to, so every other key goes to the container screen.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.confirm_unsafe.label_authenticator"), 7, 9, -41216, false);
		// Positions are relative to the panel's corner, with no shadow. Each line has its own x
		// offset so that it sits roughly centred in the 429-pixel panel.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.confirm_unsafe.label_are_you_sure_you_want_to_stay_un"), 115, 36, -39322, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.confirm_unsafe.label_without_a_password_anyone_using"), 97, 72, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.confirm_unsafe.label_can_join_this_server_as_you_your"), 52, 81, -1, false);
		// GVConfirmCooldownProcedure.execute is called on every frame, so this line shows whatever
		// it returns at that moment; the screen needs no refresh step.
		guiGraphics.drawString(this.font, GVConfirmCooldownProcedure.execute(entity), 151, 153, -1, false);
	}

	@Override
	public void init() {
		super.init();
		// PlainTextButton draws only its label, with no frame. Clicks are taken in its 144 by 20
		// area at panel offset 142, 147.
		button_empty = new PlainTextButton(this.leftPos + 142, this.topPos + 147, 144, 20, Component.translatable("gui.asteroids_authenticator.confirm_unsafe.button_empty"), e -> {
			// Sends button id 0 with the menu position to the server, then runs the same handler
			// locally with the same arguments.
			PacketDistributor.sendToServer(new ConfirmUnsafeButtonMessage(0, x, y, z));
			ConfirmUnsafeButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_empty);
	}
}
