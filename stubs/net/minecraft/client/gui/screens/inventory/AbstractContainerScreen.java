// Minecraft stand-in.
package net.minecraft.client.gui.screens.inventory;

import java.util.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.inventory.*;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected T menu;
	protected final Set<Slot> quickCraftSlots = new HashSet<>();
	public AbstractContainerScreen(T menu, Component title) { super(title); this.menu = menu; }
	private Optional<Slot> findSlot(MouseButtonEvent event) {
		// Slots are hit-tested at their raw coordinates, without the leftPos and topPos offset
		// that Minecraft's screen applies.
		return menu.slots.stream().filter(slot -> event.x() >= slot.x && event.y() >= slot.y && event.x() < slot.x + 16 && event.y() < slot.y + 16).findFirst();
	}
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (super.mouseClicked(event, doubleClick)) return true;
		findSlot(event).ifPresent(slot -> slotClicked(slot, slot.index, event.button(), ClickType.PICKUP));
		return findSlot(event).isPresent();
	}
	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		return !menu.getCarried().isEmpty() && findSlot(event).map(quickCraftSlots::add).orElse(false);
	}
	protected void slotClicked(Slot slot, int slotId, int button, ClickType type) { menu.clicked(slotId, button, type); }
}
