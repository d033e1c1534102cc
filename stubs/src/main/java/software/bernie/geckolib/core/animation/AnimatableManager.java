// Stand-in for GeckoLib's AnimatableManager: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Keeps the controllers an animatable registered, by name, and processes them. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        this.animatable = animatable;
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> c : registrar.controllers) {
            controllers.put(c.getName(), (AnimationController<T>) c);
        }
    }

    public GeoAnimatable getAnimatable() {
        return animatable;
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    /**
     * Runs every controller's state handler with the given state, at the given tick, on the clips
     * of the model's animation file (null when not known).
     */
    public void processControllers(AnimationState<T> state, double tick,
                                   Map<String, GeckoLibCache.AnimationClip> clips) {
        for (AnimationController<T> controller : controllers.values()) {
            controller.process(state, tick, clips);
        }
    }

    /**
     * One animation tick without rendering: every controller's handler runs with a fresh
     * AnimationState at the animatable's current tick (getTick). No model is in use, so the
     * clips are not known.
     */
    @SuppressWarnings("unchecked")
    public void tick() {
        double now = animatable.getTick(animatable);
        AnimationState<T> state = new AnimationState<>((T) animatable, 0, 0, 0, false);
        state.setData(DataTickets.TICK, now);
        processControllers(state, now, null);
    }

    public static final class ControllerRegistrar {
        private final List<AnimationController<?>> controllers;

        public ControllerRegistrar(List<AnimationController<?>> controllers) {
            this.controllers = controllers;
        }

        public ControllerRegistrar add(AnimationController<?>... added) {
            Collections.addAll(controllers, added);
            return this;
        }
    }
}
