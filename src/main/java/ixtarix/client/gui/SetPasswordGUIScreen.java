/*
 * A client-side container screen for entering a new password twice, in two text boxes, with a set
 * button and a cancel button. Each box reports user edits to the menu as element type 0, under
 * "password" or "confirmpassword". updateMenuState routes incoming strings back to the box of the
 * matching name, and menuStateUpdateActive stops that from being echoed. Both buttons send a
 * SetPasswordGUIButtonMessage carrying the menu's x, y, z: id 0 for set and id 1 for cancel. The
 * same handler is then called on the client.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.SetPasswordGUIButtonMessage;
import ixtarix.world.inventory.SetPasswordGUIMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class SetPasswordGUIScreen extends AbstractContainerScreen<SetPasswordGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	/**
	 * Raised only while updateMenuState writes into a box. The responders test it, because
	 * setValue also calls them.
	 */
	private boolean menuStateUpdateActive = false;

	private EditBox password;
	private EditBox confirmpassword;
	private Button button_ssaset_password;
	private Button button_cancel;

	public SetPasswordGUIScreen(SetPasswordGUIMenu container, Inventory inventory, Component text) {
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
		// The name picks the box; a String with any other name, or a non-String payload, changes
		// nothing.
		if (elementType == 0 && elementState instanceof String stringState) {
			if (name.equals("password"))
				password.setValue(stringState);
			else if (name.equals("confirmpassword"))
				confirmpassword.setValue(stringState);
		}
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// Both boxes were registered with addWidget, so super.render skips them and they are drawn
		// here before the tooltip.
		this.password.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.confirmpassword.render(guiGraphics, mouseX, mouseY, partialTicks);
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
		// 256 is the GLFW escape key code, checked before the boxes so that escape closes the
		// container even while typing.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		// The password box is checked first, and whichever box has focus takes the key and returns
		// its own result, so the key never reaches super.
		if (password.isFocused())
			return password.keyPressed(key, b, c);
		if (confirmpassword.isFocused())
			return confirmpassword.keyPressed(key, b, c);
		return super.keyPressed(key, b, c);
	}

	@Override
	public void resize(Minecraft minecraft, int width, int height) {
		// Both values are saved before super.resize, because it calls init, which replaces both
		// boxes. Restoring them fires both responders, so both values are sent to the menu again.
		String passwordValue = password.getValue();
		String confirmpasswordValue = confirmpassword.getValue();
		super.resize(minecraft, width, height);
		password.setValue(passwordValue);
		confirmpassword.setValue(confirmpasswordValue);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_password_gui.label_authenticator"), 7, 9, -41216, false);
		// Positions are relative to the panel's corner and drawn without shadow. Colours are
		// packed ARGB ints, negative because the alpha byte is set.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_password_gui.label_sslset_a_password"), 169, 36, -16711681, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_password_gui.label_6_to_20_characters_and_no_spaces"), 124, 126, -3355393, false);
	}

	@Override
	public void init() {
		super.init();
		// The first box sits at panel offset 143, 63 and the second at 143, 95, a 32-pixel step.
		// With topPos 20 they land at y = 83 and y = 115.
		password = new EditBox(this.font, this.leftPos + 143, this.topPos + 63, 142, 18, Component.translatable("gui.asteroids_authenticator.set_password_gui.password"));
		password.setResponder(content -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "password", content, false);
		});
		password.setHint(Component.translatable("gui.asteroids_authenticator.set_password_gui.password"));
		this.addWidget(password);
		confirmpassword = new EditBox(this.font, this.leftPos + 143, this.topPos + 95, 142, 18, Component.translatable("gui.asteroids_authenticator.set_password_gui.confirmpassword"));
		// Uses its own name so the menu can tell the two fields apart; otherwise it follows the
		// same guard as the first box.
		confirmpassword.setResponder(content -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "confirmpassword", content, false);
		});
		confirmpassword.setHint(Component.translatable("gui.asteroids_authenticator.set_password_gui.confirmpassword"));
		this.addWidget(confirmpassword);
		button_ssaset_password = Button.builder(Component.translatable("gui.asteroids_authenticator.set_password_gui.button_ssaset_password"), e -> {
			// Id 0 means set. The packet goes to the server first, and the client then runs the
			// same handler.
			PacketDistributor.sendToServer(new SetPasswordGUIButtonMessage(0, x, y, z));
			SetPasswordGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 241, this.topPos + 189, 90, 20).build();
		this.addRenderableWidget(button_ssaset_password);
		button_cancel = Button.builder(Component.translatable("gui.asteroids_authenticator.set_password_gui.button_cancel"), e -> {
			// Id 1 means cancel. It is the same message type, so only the id distinguishes it from
			// the set button.
			PacketDistributor.sendToServer(new SetPasswordGUIButtonMessage(1, x, y, z));
			SetPasswordGUIButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 115, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_cancel);
	}
}
