/*
 * Mixes into every container screen to report certain slot and click events. Each hook pair
 * snapshots state at the start of a vanilla method and compares it at the return. The two snapshot
 * fields carry state between those two points. Slot-click reporting is skipped entirely for the
 * creative inventory screen.
 */
package punchy.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import punchy.compat.SpatialGuiCompat;

/** Reports handled control clicks, newly dragged slots and cursor changes in container screens to SpatialGuiCompat. */
@Mixin(AbstractContainerScreen.class)
public abstract class SpatialGuiContainerMixin {
	/**
	 * Shadowed container menu; its carried stack is the item currently held on the mouse cursor.
	 */
	@Shadow
	protected AbstractContainerMenu menu;

	/**
	 * Vanilla's set of slots covered by the current drag-distribute gesture, which grows in place
	 * while the mouse moves.
	 */
	@Shadow
	@Final
	protected Set<Slot> quickCraftSlots;

	/**
	 * Cursor stack captured at the head of slotClicked and read back at its return.
	 */
	@Unique
	private ItemStack punchy$cursorBefore = ItemStack.EMPTY;

	/**
	 * Drag slots captured at the head of mouseDragged; it starts as an empty immutable set, so the
	 * first comparison has nothing to subtract.
	 */
	@Unique
	private Set<Slot> punchy$quickCraftBefore = Set.of();

	/**
	 * Sees the result of the base Screen click handling and passes it through unchanged, so
	 * vanilla's control flow is unaffected.
	 */
	@ModifyExpressionValue(
		method = "mouseClicked(Lnet/minecraft/client/input/MouseButtonEvent;Z)Z",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/Screen;mouseClicked(Lnet/minecraft/client/input/MouseButtonEvent;Z)Z")
	)
	private boolean punchy$onContainerControlClick(boolean handled) {
		if (handled) {
			SpatialGuiCompat.onInterfaceControlClicked();
		}
		return handled;
	}

	@Inject(method = "mouseDragged", at = @At("HEAD"))
	private void punchy$beforeSpatialDrag(MouseButtonEvent event, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
		// This must be a copy, because the shadowed set is changed in place. Keeping a reference
		// would make the before and after sizes always equal.
		punchy$quickCraftBefore = new HashSet<>(quickCraftSlots);
	}

	@Inject(method = "mouseDragged", at = @At("RETURN"))
	private void punchy$afterSpatialDrag(MouseButtonEvent event, double deltaX, double deltaY, CallbackInfoReturnable<Boolean> cir) {
		// Only growth is reported; a drag that added nothing, or a reset set, exits here. For
		// example, 2 slots before and 3 after proceeds.
		if (quickCraftSlots.size() <= punchy$quickCraftBefore.size()) {
			return;
		}
		for (Slot slot : quickCraftSlots) {
			// Fires once per slot not in the snapshot, so two slots gained in one drag event give
			// two calls with the same carried stack.
			if (!punchy$quickCraftBefore.contains(slot)) {
				SpatialGuiCompat.onDragSlotAdded((AbstractContainerScreen<?>)(Object)this, menu.getCarried());
			}
		}
	}

	@Inject(method = "slotClicked(Lnet/minecraft/world/inventory/Slot;IILnet/minecraft/world/inventory/ClickType;)V", at = @At("HEAD"))
	private void punchy$beforeSpatialClick(Slot slot, int slotId, int button, ClickType type, CallbackInfo ci) {
		if ((Object) this instanceof CreativeModeInventoryScreen) {
			return;
		}
		// Copied because the click may modify the carried stack object itself, which would erase
		// the difference.
		punchy$cursorBefore = menu.getCarried().copy();
	}

	@Inject(method = "slotClicked(Lnet/minecraft/world/inventory/Slot;IILnet/minecraft/world/inventory/ClickType;)V", at = @At("RETURN"))
	private void punchy$afterSpatialClick(Slot slot, int slotId, int button, ClickType type, CallbackInfo ci) {
		if ((Object) this instanceof CreativeModeInventoryScreen) {
			return;
		}
		// Hands over both cursor stacks and the click type, and leaves the receiver to judge what
		// changed.
		SpatialGuiCompat.onCursorChanged((AbstractContainerScreen<?>)(Object)this, slot, punchy$cursorBefore, menu.getCarried(), type);
	}
}
