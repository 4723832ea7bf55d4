/*
 * Looks up particle emitter settings for a held item in the tools section of tuning.json.
 */
package punchy.client.render;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

import punchy.config.PunchyTuningConfig;

public final class ToolTuning {
    /**
     * These defaults apply to any field an emitter entry leaves out.
     */
    public static final class ParticleEmitter {
        public String bone;
        public float rate = 1.0f;
        public int lifetime = 20;
        public float size = 1.0f;
        public boolean release;
    }

    private ToolTuning() {}

    public static List<ParticleEmitter> getParticleEmitters(ItemStack stack) {
        // Keys are full item ids such as minecraft:diamond_pickaxe; an item with no entry gets an
        // empty list.
        String itemId = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        return PunchyTuningConfig.get().tools.getOrDefault(itemId, List.of());
    }
}
