/*
 * Mixin config plugin whose one real decision is shouldApplyMixin: a mixin is applied when its
 * class name starts with this mod's mixins package, and any other name is refused with a warning
 * on standard error. The remaining hooks do nothing or return null.
 */
package com.weltanix.vehicle.mixins;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Plugin Mixin mínimo.
 * Rejeita carregamento de qualquer Mixin cujo nome de classe não comece com o pacote
 * desta mod.
 */
public class NavMixinPlugin implements IMixinConfigPlugin {

    private static final String OWN_PACKAGE = "com.weltanix.vehicle.mixins.";

    @Override public void onLoad(String mixinPackage) {}
    @Override public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // The prefix ends in a dot, so a subpackage such as com.weltanix.vehicle.mixins.client
        // passes, while a sibling package whose name merely begins with mixins does not.
        boolean ours = mixinClassName.startsWith(OWN_PACKAGE);
        if (!ours) {
            System.err.println("Mixin '" + mixinClassName
                    + "' fora do pacote esperado '" + OWN_PACKAGE + "' — tratado como externo e desabilitado.");
        }
        return ours;
    }

    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
