package com.jaldazo.extraquests.mixin;

import com.jaldazo.extraquests.client.config.ConfigConditions;

import dev.ftb.mods.ftblibrary.client.config.editable.EditableConfigValue;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EditableConfigValue.class, remap = false)
public abstract class FeatureConfigValueMixin {
    // Makes an editable value read-only while its registered condition is false
    @Inject(method = "getCanEdit", at = @At("RETURN"), cancellable = true)
    private void extraQuests$enabled(@NotNull CallbackInfoReturnable<Boolean> cir) {
        // The condition runs only when editing was already allowed, so this can lock a value but
        // never unlock one. The Object cast lets this mixin refer to itself as EditableConfigValue.
        if (cir.getReturnValue() && !ConfigConditions.isEnabled((EditableConfigValue<?>) (Object) this)) {
            cir.setReturnValue(false);
        }
    }
}
