// Stand-in for Minecraft's GuiGraphics: records the text drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	public final List<String> texts = new ArrayList<>();

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return drawString(font, text.getString(), x, y, color, dropShadow);
	}

	public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
		if (text != null && !text.isEmpty())
			texts.add(text);
		// Returns x unchanged, where Minecraft returns the x just past the drawn text.
		return x;
	}

	public void renderComponentTooltip(Font font, List<Component> tooltip, int mouseX, int mouseY) {
		for (Component line : tooltip)
			texts.add("tooltip: " + line.getString());
	}
}
