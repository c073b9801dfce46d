/*
 * A client-side container screen that asks for the player's password. It has a text box, a
 * show-password checkbox and a confirm button. Edits to the box go to the menu as element type 0
 * named "password", and checkbox changes go as element type 1 named "showpass" with a Boolean.
 * updateMenuState applies incoming values of both kinds, and menuStateUpdateActive keeps them from
 * being echoed back. Confirm sends a PasswordMenuButtonMessage with id 0 and the menu's x, y, z to
 * the server, then runs the same handler on the client.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.PasswordMenuButtonMessage;
import ixtarix.world.inventory.PasswordMenuMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class PasswordMenuScreen extends AbstractContainerScreen<PasswordMenuMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	/**
	 * Set only during updateMenuState, so that listeners fired by setValue or onPress do not send
	 * the incoming value straight back.
	 */
	private boolean menuStateUpdateActive = false;

	private EditBox password;
	private Checkbox showpass;
	private Button button_confirm;

	public PasswordMenuScreen(PasswordMenuMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.imageWidth = 429;
		this.imageHeight = 242;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		// String updates are applied only when they are named "password".
		if (elementType == 0 && elementState instanceof String stringState) {
			if (name.equals("password"))
				password.setValue(stringState);
		}
		// onPress toggles the checkbox and fires its listener, so it is pressed only when the
		// current state differs from the incoming one. For example, if the box is unticked and
		// true arrives, one onPress ticks it; if true arrives again, nothing happens.
		if (elementType == 1 && elementState instanceof Boolean logicState) {
			if (name.equals("showpass"))
				if (showpass.selected() != logicState)
					showpass.onPress();
		}
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// The password box was added with addWidget, so it is drawn here; the checkbox and button
		// are renderable widgets that super.render draws.
		this.password.render(guiGraphics, mouseX, mouseY, partialTicks);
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
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		// A focused box keeps every key and returns its own result, so typing cannot trigger the
		// container screen's key handling.
		if (password.isFocused())
			return password.keyPressed(key, b, c);
		return super.keyPressed(key, b, c);
	}

	@Override
	public void resize(Minecraft minecraft, int width, int height) {
		// super.resize rebuilds the widgets through init, so the typed password is captured before
		// it and restored after. The restore is sent to the menu again, because the flag is false
		// at that point.
		String passwordValue = password.getValue();
		super.resize(minecraft, width, height);
		password.setValue(passwordValue);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.password_menu.label_authenticator"), 7, 9, -41216, false);
		// Positions are relative to the panel's corner and drawn without shadow.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.password_menu.label_confirm_with_your_password"), 146, 45, -1, false);
	}

	@Override
	public void init() {
		super.init();
		// The box sits at panel offset 143, 72. With topPos 20 that is y = 92 on screen.
		password = new EditBox(this.font, this.leftPos + 143, this.topPos + 72, 142, 18, Component.translatable("gui.asteroids_authenticator.password_menu.password"));
		// Raises the box's length limit to 8192 characters; the other text boxes in these screens
		// do not set a limit.
		password.setMaxLength(8192);
		password.setResponder(content -> {
			// Forwards only user edits, as element type 0 named "password".
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "password", content, false);
		});
		password.setHint(Component.translatable("gui.asteroids_authenticator.password_menu.password"));
		this.addWidget(password);
		button_confirm = Button.builder(Component.translatable("gui.asteroids_authenticator.password_menu.button_confirm"), e -> {
			// Button id 0 and the menu position go to the server, and the same handler runs
			// locally with the same values.
			PacketDistributor.sendToServer(new PasswordMenuButtonMessage(0, x, y, z));
			PasswordMenuButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 178, this.topPos + 153, 72, 20).build();
		this.addRenderableWidget(button_confirm);
		// Built at the same x offset as the box, 27 pixels lower. Its listener forwards user
		// toggles as element type 1 named "showpass" with the new Boolean value.
		showpass = Checkbox.builder(Component.translatable("gui.asteroids_authenticator.password_menu.showpass"), font).pos(this.leftPos + 143, this.topPos + 99).onValueChange((checkbox, value) -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 1, "showpass", value, false);
		}).build();
		this.addRenderableWidget(showpass);
	}
}
