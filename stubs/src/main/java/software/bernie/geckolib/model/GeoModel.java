// Stand-in for GeckoLib's GeoModel: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.model;

import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names an animatable's model, texture and animation, and runs its animations. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private BakedGeoModel currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model at this location (see GeckoLibCache); it becomes the model whose bones are in use. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = GeckoLibCache.getBakedModel(location);
        if (model != currentModel) {
            currentModel = model;
            processor.setActiveModel(model);
        }
        return model;
    }

    public Optional<GeoBone> getBone(String name) {
        return currentModel == null ? Optional.empty() : currentModel.getBone(name);
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /**
     * Runs the animatable's controllers at the state's tick (DataTickets.TICK, else the
     * animatable's own tick) on the clips of its animation file (none when the animation
     * resource is null), then setCustomAnimations. Bones keep whatever values were set on them:
     * clip keyframes do not move them.
     */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        getBakedModel(getModelResource(animatable));
        ResourceLocation animation = getAnimationResource(animatable);
        Map<String, GeckoLibCache.AnimationClip> clips =
                animation == null ? Map.of() : GeckoLibCache.getAnimationClips(animation);
        Double tick = animationState.getData(DataTickets.TICK);
        double now = tick != null ? tick : animatable.getTick(animatable);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        manager.processControllers(animationState, now, clips);
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
