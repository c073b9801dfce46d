/*
 * A client-side container screen that warns a player whose account has no password, with two
 * choices. Register sends an UnRegisteredReminderButtonMessage with id 0, and stay-unsafe sends id
 * 1. Both carry the menu's x, y, z, and each press also calls the same handler on the client.
 * There are no inputs, so updateMenuState only sets and clears menuStateUpdateActive.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.UnRegisteredReminderButtonMessage;
import ixtarix.world.inventory.UnRegisteredReminderMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class UnRegisteredReminderScreen extends AbstractContainerScreen<UnRegisteredReminderMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;

	private Button button_ssaregister;
	private Button button_stay_unsafe;

	public UnRegisteredReminderScreen(UnRegisteredReminderMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.imageWidth = 429;
		// super.init centres this 429 by 242 panel; on a 480 by 282 window leftPos is 25 and
		// topPos is 20.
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
		// Resets the shader colour to opaque white so the labels and buttons are not tinted.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// 256 is the GLFW escape key code; it closes the container, and all other keys go to the
		// container screen.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.un_registered_reminder.label_authenticator"), 7, 9, -41216, false);
		// Positions are relative to the panel's corner, and false disables the shadow. The x
		// offsets differ per line to centre text of different lengths.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.un_registered_reminder.label_sscyour_account_has_no_password"), 133, 36, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.un_registered_reminder.label_anyone_with_your_name_can_join_t"), 79, 81, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.un_registered_reminder.label_register_a_password_to_keep_your"), 88, 99, -1, false);
	}

	@Override
	public void init() {
		super.init();
		// The two buttons share y offset 189 and width 72. Register is at x offset 241 and
		// stay-unsafe at 115, so the two mirror each other around the panel's middle.
		button_ssaregister = Button.builder(Component.translatable("gui.asteroids_authenticator.un_registered_reminder.button_ssaregister"), e -> {
			// Id 0 with the menu position goes to the server first, then the same handler runs on
			// the client.
			PacketDistributor.sendToServer(new UnRegisteredReminderButtonMessage(0, x, y, z));
			UnRegisteredReminderButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 241, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_ssaregister);
		button_stay_unsafe = Button.builder(Component.translatable("gui.asteroids_authenticator.un_registered_reminder.button_stay_unsafe"), e -> {
			// Id 1 tells the handler which choice was made; the message type is shared with
			// register.
			PacketDistributor.sendToServer(new UnRegisteredReminderButtonMessage(1, x, y, z));
			UnRegisteredReminderButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 115, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_stay_unsafe);
	}
}
