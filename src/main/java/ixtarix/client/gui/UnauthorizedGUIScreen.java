/*
 * A client-side container screen telling the player they are not authorized. It draws fixed
 * explanation labels, plus one line whose text comes from GetAuthorMessageProcedure for the
 * current level, and offers two buttons. Try-again sends an UnauthorizedGUIButtonMessage with id
 * 0, and the text-only button in the top-right corner sends id 1. Both carry the menu's x, y, z,
 * and each also calls the handler locally. There are no input widgets, so updateMenuState only
 * sets and clears menuStateUpdateActive.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.UnauthorizedGUIButtonMessage;
import ixtarix.procedures.GetAuthorMessageProcedure;
import ixtarix.world.inventory.UnauthorizedGUIMenu;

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

public class UnauthorizedGUIScreen extends AbstractContainerScreen<UnauthorizedGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;

	private Button button_try_again;
	private Button button_empty;

	public UnauthorizedGUIScreen(UnauthorizedGUIMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.imageWidth = 429;
		// super.init centres the panel from these sizes; on an 829-wide window leftPos is (829 -
		// 429) / 2 = 200.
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
		// Resets the shader colour to opaque white so nothing drawn afterwards is tinted.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// 256 is the GLFW escape key code; escape closes the container, and other keys are passed
		// to the container screen.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.label_authenticator"), 7, 9, -41216, false);
		// Positions are relative to the panel's corner and drawn without shadow. Colours are
		// packed ARGB ints, negative because the alpha byte is set.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.label_you_are_not_authorized"), 160, 27, -52429, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.label_authorization_is_enabled_on_this"), 106, 54, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.label_an_administrator_or_external_pr"), 79, 63, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.label_to_the_authorized_list_in_order"), 106, 72, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.label_playing_on_this_server_or_with_t"), 88, 81, -1, false);
		// GetAuthorMessageProcedure.execute runs on every frame with the screen's level, so the
		// line shows its current result. It starts near the left edge, at x offset 16, because its
		// length is not fixed.
		guiGraphics.drawString(this.font, GetAuthorMessageProcedure.execute(world), 16, 117, -3355393, false);
	}

	@Override
	public void init() {
		super.init();
		// Centred button at panel offset 178, 189. On a 480-wide window that is x = 25 + 178 =
		// 203.
		button_try_again = Button.builder(Component.translatable("gui.asteroids_authenticator.unauthorized_gui.button_try_again"), e -> {
			// Id 0 with the menu position goes to the server, and the same handler then runs on
			// the client.
			PacketDistributor.sendToServer(new UnauthorizedGUIButtonMessage(0, x, y, z));
			UnauthorizedGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 178, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_try_again);
		// PlainTextButton draws only its label. Its 81 by 20 clickable area starts at panel offset
		// 340, 9, in the top-right corner level with the title label.
		button_empty = new PlainTextButton(this.leftPos + 340, this.topPos + 9, 81, 20, Component.translatable("gui.asteroids_authenticator.unauthorized_gui.button_empty"), e -> {
			// Id 1 shares the message type with try-again; only the id tells the handler which
			// button was pressed.
			PacketDistributor.sendToServer(new UnauthorizedGUIButtonMessage(1, x, y, z));
			UnauthorizedGUIButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_empty);
	}
}
