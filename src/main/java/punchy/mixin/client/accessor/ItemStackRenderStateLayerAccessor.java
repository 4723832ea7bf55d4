/*
 * Exposes two private fields of an item render layer, its block-lighting flag and its list of
 * baked quads, through getters that Mixin generates.
 */
package punchy.mixin.client.accessor;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemStackRenderState.LayerRenderState.class)
public interface ItemStackRenderStateLayerAccessor {
	@Accessor("usesBlockLight")
	boolean punchy$usesBlockLight();

	@Accessor("quads")
	List<BakedQuad> punchy$getQuads();
}
