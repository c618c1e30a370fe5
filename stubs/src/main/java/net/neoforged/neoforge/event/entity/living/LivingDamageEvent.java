// Stand-in for NeoForge's LivingDamageEvent: Post tells how much health a hit took.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class LivingDamageEvent extends Event {
    public static class Post extends LivingDamageEvent {
        private final LivingEntity entity;
        private final float healthDamage;

        /**
         * Health damage is given directly here; NeoForge's Post reads it from a damage container.
         */
        public Post(LivingEntity entity, float healthDamage) {
            this.entity = entity;
            this.healthDamage = healthDamage;
        }

        public LivingEntity getEntity() {
            return entity;
        }

        public float getHealthDamage() {
            return healthDamage;
        }
    }
}
