/*
 * A client-side container screen for entering a trapped password, with one text box and buttons to
 * set it or cancel. Its labels say that anyone logging in with this password will lock the account
 * and that an empty value removes it; no such check happens on this screen. Edits go to the menu
 * as element type 0 named "password", and updateMenuState writes incoming values back under the
 * menuStateUpdateActive guard. Set sends a SetTrappedPassGUIButtonMessage with id 0 and cancel
 * sends id 1, each with the menu's x, y, z, and each then runs the handler on the client too.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.SetTrappedPassGUIButtonMessage;
import ixtarix.world.inventory.SetTrappedPassGUIMenu;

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

public class SetTrappedPassGUIScreen extends AbstractContainerScreen<SetTrappedPassGUIMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	/**
	 * True only inside updateMenuState, so that the responder ignores changes made by setValue
	 * there.
	 */
	private boolean menuStateUpdateActive = false;

	private EditBox password;
	private Button button_ssaset;
	private Button button_cancel;

	public SetTrappedPassGUIScreen(SetTrappedPassGUIMenu container, Inventory inventory, Component text) {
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
		// Only a String named "password" is applied; all other updates are dropped.
		if (elementType == 0 && elementState instanceof String stringState) {
			if (name.equals("password"))
				password.setValue(stringState);
		}
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// The box is not a renderable widget, so it is drawn explicitly after super.render and
		// before the tooltip.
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
		// 256 is the GLFW escape key code; escape closes the container before focus is checked.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		// While the box has focus it takes every other key and returns its own result, so the
		// container screen never sees the key.
		if (password.isFocused())
			return password.keyPressed(key, b, c);
		return super.keyPressed(key, b, c);
	}

	@Override
	public void resize(Minecraft minecraft, int width, int height) {
		// super.resize rebuilds the box via init, so its text is captured first and restored
		// after. The restore is reported to the menu, because the flag is false then.
		String passwordValue = password.getValue();
		super.resize(minecraft, width, height);
		password.setValue(passwordValue);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.label_authenticator"), 7, 9, -41216, false);
		// Positions are relative to the panel's top-left corner and drawn without shadow. The two
		// white lines are 9 pixels apart, one text line each.
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.label_sslset_a_trapped_password"), 142, 27, -26368, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.label_anyone_logging_in_with_this_pass"), 115, 99, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.label_will_lock_your_account_for_24_ho"), 115, 108, -1, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.label_leave_it_empty_to_remove_it"), 133, 126, -3355393, false);
	}

	@Override
	public void init() {
		super.init();
		// The box sits at panel offset 143, 63. On a 480 by 282 window the panel starts at (25,
		// 20), so the box is at (168, 83).
		password = new EditBox(this.font, this.leftPos + 143, this.topPos + 63, 142, 18, Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.password"));
		password.setResponder(content -> {
			// Forwards only user edits, as element type 0 named "password".
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "password", content, false);
		});
		password.setHint(Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.password"));
		this.addWidget(password);
		button_ssaset = Button.builder(Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.button_ssaset"), e -> {
			// Button id 0 with the menu position is sent to the server, then handled locally with
			// the same values.
			PacketDistributor.sendToServer(new SetTrappedPassGUIButtonMessage(0, x, y, z));
			SetTrappedPassGUIButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}).bounds(this.leftPos + 241, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_ssaset);
		button_cancel = Button.builder(Component.translatable("gui.asteroids_authenticator.set_trapped_pass_gui.button_cancel"), e -> {
			// Id 1 uses the same message type; the id alone tells the handler this is cancel.
			PacketDistributor.sendToServer(new SetTrappedPassGUIButtonMessage(1, x, y, z));
			SetTrappedPassGUIButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 115, this.topPos + 189, 72, 20).build();
		this.addRenderableWidget(button_cancel);
	}
}
