/*
 * Client-side container screen for an admin settings panel with two text fields, three checkboxes
 * and two action buttons. Each field or checkbox edit is forwarded to the menu through
 * sendMenuStateUpdate, and values pushed back from the menu arrive through updateMenuState, which
 * raises menuStateUpdateActive so the widget callbacks don't echo them back. Each button click
 * sends a numbered AuthAdminMenuButtonMessage to the server and also runs the same action locally.
 * All widgets are created in init, so updateMenuState, render, keyPressed and resize rely on init
 * having already run.
 */
package ixtarix.client.gui;

import ixtarix.init.IxtaRixModScreens;
import ixtarix.network.AuthAdminMenuButtonMessage;
import ixtarix.procedures.IsAuthorEnabledProcedure;
import ixtarix.procedures.IsOBAEnabledProcedure;
import ixtarix.procedures.IsServerExternalKeyEnabledProcedure;
import ixtarix.world.inventory.AuthAdminMenuMenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class AuthAdminMenuScreen extends AbstractContainerScreen<AuthAdminMenuMenu> implements IxtaRixModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	/**
	 * True only while updateMenuState is applying incoming values; every responder and
	 * onValueChange callback checks it so a value received from the menu is not sent straight back
	 * as a new update, which would loop.
	 */
	private boolean menuStateUpdateActive = false;
	private EditBox messageauthor;
	private EditBox messageexternalkey;
	private Checkbox authorization;
	private Checkbox externalkey;
	private Checkbox oba;
	private Button button_ssgclose_menu;
	private Button button_ssasave_changes;

	public AuthAdminMenuScreen(AuthAdminMenuMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// The panel size is 429x242; the base screen centres a panel of this size and derives
		// leftPos/topPos from it, so every widget offset below is relative to this panel's
		// top-left corner.
		this.imageWidth = 429;
		this.imageHeight = 242;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		// elementType 0 pairs with a String for the text fields, 1 with a Boolean for the
		// checkboxes; a mismatched type, an unknown name or a null state falls through and is
		// ignored.
		if (elementType == 0 && elementState instanceof String stringState) {
			if (name.equals("messageauthor")) {
				messageauthor.setValue(stringState);
			} else if (name.equals("messageexternalkey")) {
				messageexternalkey.setValue(stringState);
			}
		}
		if (elementType == 1 && elementState instanceof Boolean logicState) {
			if (name.equals("authorization")) {
				// Checkbox can only be changed through onPress, which toggles, so it is pressed
				// only when the current state differs; pressing unconditionally would invert a
				// state that already matches, e.g. true stays true only because selected()==true
				// skips the press.
				if (authorization.selected() != logicState)
					authorization.onPress();
			} else if (name.equals("externalkey")) {
				if (externalkey.selected() != logicState)
					externalkey.onPress();
			} else if (name.equals("oba")) {
				if (oba.selected() != logicState)
					oba.onPress();
			}
		}
		menuStateUpdateActive = false;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// super.render draws only renderable widgets, and the edit boxes were registered with
		// addWidget, so they are drawn here explicitly, before the tooltip so tooltips stay on
		// top.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		messageauthor.render(guiGraphics, mouseX, mouseY, partialTicks);
		messageexternalkey.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// No background texture is drawn; this only resets shader colour and toggles blending,
		// leaving the panel area transparent.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// Escape closes the menu
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		// A focused field gets the key before super, so keys bound to other actions (such as the
		// inventory key, which closes container screens) are typed instead; the field's result is
		// returned even when false, so the key never reaches super while a field has focus.
		if (messageauthor.isFocused())
			return messageauthor.keyPressed(key, b, c);
		if (messageexternalkey.isFocused())
			return messageexternalkey.keyPressed(key, b, c);
		return super.keyPressed(key, b, c);
	}

	@Override
	public void resize(Minecraft minecraft, int width, int height) {
		// super.resize rebuilds the screen through init, replacing both EditBoxes with empty ones,
		// so their text is captured first and written back afterwards; the setValue calls fire the
		// responders and resend the text as state updates, since the flag is false here.
		String messageauthorValue = messageauthor.getValue();
		String messageexternalkeyValue = messageexternalkey.getValue();
		super.resize(minecraft, width, height);
		messageauthor.setValue(messageauthorValue);
		messageexternalkey.setValue(messageexternalkeyValue);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Coordinates are relative to the panel; colours are packed ARGB ints written as signed
		// values, negative because the alpha byte is set (for example -1 is opaque white).
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.auth_admin_menu.label_authenticator"), 7, 9, -41216, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.auth_admin_menu.label_sslaccount_menu"), 160, 27, -52480, false);
		guiGraphics.drawString(this.font, Component.translatable("gui.asteroids_authenticator.auth_admin_menu.label_ssladditional_features"), 156, 45, -6684775, false);
	}

	@Override
	public void init() {
		super.init();
		messageauthor = new EditBox(this.font, this.leftPos + 17, this.topPos + 73, 133, 18, Component.translatable("gui.asteroids_authenticator.auth_admin_menu.messageauthor"));
		messageauthor.setMaxLength(8192);
		// The responder runs on every text change, so each keystroke sends the full current
		// content as a type-0 update, not a delta.
		messageauthor.setResponder(content -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "messageauthor", content, false);
		});
		messageauthor.setHint(Component.translatable("gui.asteroids_authenticator.auth_admin_menu.messageauthor"));
		this.addWidget(this.messageauthor);
		messageexternalkey = new EditBox(this.font, this.leftPos + 287, this.topPos + 73, 133, 18, Component.translatable("gui.asteroids_authenticator.auth_admin_menu.messageexternalkey"));
		messageexternalkey.setMaxLength(8192);
		messageexternalkey.setResponder(content -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 0, "messageexternalkey", content, false);
		});
		messageexternalkey.setHint(Component.translatable("gui.asteroids_authenticator.auth_admin_menu.messageexternalkey"));
		this.addWidget(this.messageexternalkey);
		button_ssgclose_menu = new PlainTextButton(this.leftPos + 358, this.topPos + 9, 63, 20, Component.translatable("gui.asteroids_authenticator.auth_admin_menu.button_ssgclose_menu"), e -> {
			// The action id (0 here, 1 for the save button) and the screen's block position go to
			// the server, and handleButtonAction is then called directly with the same arguments
			// so the action also runs on the client side.
			PacketDistributor.sendToServer(new AuthAdminMenuButtonMessage(0, x, y, z));
			AuthAdminMenuButtonMessage.handleButtonAction(entity, 0, x, y, z);
		}, this.font);
		this.addRenderableWidget(button_ssgclose_menu);
		button_ssasave_changes = Button.builder(Component.translatable("gui.asteroids_authenticator.auth_admin_menu.button_ssasave_changes"), e -> {
			PacketDistributor.sendToServer(new AuthAdminMenuButtonMessage(1, x, y, z));
			AuthAdminMenuButtonMessage.handleButtonAction(entity, 1, x, y, z);
		}).bounds(this.leftPos + 169, this.topPos + 126, 90, 20).build();
		this.addRenderableWidget(button_ssasave_changes);
		// The initial state is read from the world before building, and selected() at build time
		// does not fire onValueChange, so a true state is pushed to the menu explicitly; a false
		// state is never sent at init.
		boolean authorizationChecked = IsAuthorEnabledProcedure.execute(world);
		authorization = Checkbox.builder(Component.translatable("gui.asteroids_authenticator.auth_admin_menu.authorization"), this.font).pos(this.leftPos + 16, this.topPos + 54).onValueChange((checkbox, checked) -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 1, "authorization", checked, false);
		}).selected(authorizationChecked).build();
		if (authorizationChecked)
			menu.sendMenuStateUpdate(entity, 1, "authorization", true, false);
		this.addRenderableWidget(authorization);
		boolean externalkeyChecked = IsServerExternalKeyEnabledProcedure.execute(world);
		externalkey = Checkbox.builder(Component.translatable("gui.asteroids_authenticator.auth_admin_menu.externalkey"), this.font).pos(this.leftPos + 286, this.topPos + 54).onValueChange((checkbox, checked) -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 1, "externalkey", checked, false);
		}).selected(externalkeyChecked).build();
		if (externalkeyChecked)
			menu.sendMenuStateUpdate(entity, 1, "externalkey", true, false);
		this.addRenderableWidget(externalkey);
		boolean obaChecked = IsOBAEnabledProcedure.execute(world);
		oba = Checkbox.builder(Component.translatable("gui.asteroids_authenticator.auth_admin_menu.oba"), this.font).pos(this.leftPos + 16, this.topPos + 99).onValueChange((checkbox, checked) -> {
			if (!menuStateUpdateActive)
				menu.sendMenuStateUpdate(entity, 1, "oba", checked, false);
		}).selected(obaChecked).build();
		if (obaChecked)
			menu.sendMenuStateUpdate(entity, 1, "oba", true, false);
		this.addRenderableWidget(oba);
	}
}
