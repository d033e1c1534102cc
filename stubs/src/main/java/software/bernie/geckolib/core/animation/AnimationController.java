// Stand-in for GeckoLib's AnimationController: plain, just enough for this mod to run without GeckoLib.
package software.bernie.geckolib.core.animation;

import java.util.Map;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Runs its state handler each time it is processed and keeps time on the animation the handler
 * chose. Clip lengths and sound keyframes come from the clips it is processed with (the model's
 * animation file, see {@link GeckoLibCache#getAnimationClips}): a clip the file does not hold
 * stops the controller. Processed with no clips known (null), every clip has length 0, so a
 * play-once clip finishes as soon as it starts. A newly chosen animation starts after the
 * controller's transition length (in ticks).
 */
public class AnimationController<T extends GeoAnimatable> {
    public enum State {
        RUNNING,
        TRANSITIONING,
        STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> {
        void handle(SoundKeyframeEvent<A> event);
    }

    private final T animatable;
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private SoundKeyframeHandler<T> soundKeyframeHandler;

    private RawAnimation currentAnimation;
    private State animationState = State.STOPPED;
    private boolean finished;
    private boolean resetPending;
    private double tick;
    private double startTick;
    private double lastClipTime;
    private Map<String, GeckoLibCache.AnimationClip> clips;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    public T getAnimatable() {
        return animatable;
    }

    public int getTransitionLength() {
        return transitionLength;
    }

    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) {
        this.soundKeyframeHandler = handler;
        return this;
    }

    /** Starts the animation unless it is already the current one (and no reset is pending). */
    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (!resetPending && animation.equals(currentAnimation)) return;
        currentAnimation = animation;
        resetPending = false;
        finished = false;
        startTick = tick;
        lastClipTime = -1;
        animationState = transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
    }

    /** The next setAnimation restarts its animation from the beginning, even the same one. */
    public void forceAnimationReset() {
        resetPending = true;
        finished = false;
    }

    public boolean hasAnimationFinished() {
        return finished;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public State getAnimationState() {
        return animationState;
    }

    /**
     * Runs the state handler with the state bound to this controller, then advances the clip.
     * Clips: the animation file's clips by name, or null when not known.
     */
    public void process(AnimationState<T> state, double tick, Map<String, GeckoLibCache.AnimationClip> clips) {
        this.tick = tick;
        this.clips = clips;
        state.withController(this, tick);
        PlayState result = stateHandler.handle(state);
        if (result == PlayState.STOP || currentAnimation == null || !inFile(currentAnimation)) {
            stop();
            return;
        }
        double clipTime = tick - startTick - transitionLength;
        if (clipTime < 0) {
            animationState = State.TRANSITIONING;
            return;
        }
        fireSoundKeyframes(lastClipTime, clipTime);
        lastClipTime = clipTime;
        finished = reachedEnd(clipTime);
        RawAnimation.LoopType last = currentAnimation.getAnimationStages()
                .get(currentAnimation.getAnimationStages().size() - 1).loopType();
        animationState = finished && last == RawAnimation.LoopType.PLAY_ONCE ? State.STOPPED : State.RUNNING;
    }

    private void stop() {
        currentAnimation = null;
        animationState = State.STOPPED;
        finished = false;
    }

    private boolean inFile(RawAnimation animation) {
        if (clips == null) return true;
        for (RawAnimation.Stage stage : animation.getAnimationStages()) {
            if (!clips.containsKey(stage.animationName())) return false;
        }
        return true;
    }

    private GeckoLibCache.AnimationClip clip(String animationName) {
        return clips == null ? null : clips.get(animationName);
    }

    private static double length(GeckoLibCache.AnimationClip clip) {
        return clip == null ? 0 : clip.lengthTicks();
    }

    private boolean reachedEnd(double clipTime) {
        double offset = 0;
        for (RawAnimation.Stage stage : currentAnimation.getAnimationStages()) {
            if (stage.loopType() == RawAnimation.LoopType.LOOP) return false;
            offset += length(clip(stage.animationName()));
            if (clipTime < offset) return false;
        }
        return true;
    }

    // Fires the sound keyframes whose time in the queue lies in (from, to].
    private void fireSoundKeyframes(double from, double to) {
        if (soundKeyframeHandler == null) return;
        double offset = 0;
        for (RawAnimation.Stage stage : currentAnimation.getAnimationStages()) {
            GeckoLibCache.AnimationClip clip = clip(stage.animationName());
            double len = length(clip);
            if (stage.loopType() == RawAnimation.LoopType.LOOP) {
                if (clip == null || len <= 0) return;
                for (long n = Math.max(0, (long) Math.floor((from - offset) / len)); offset + n * len <= to; n++) {
                    fireBetween(clip, offset + n * len, from, to);
                }
                return;
            }
            if (clip != null) fireBetween(clip, offset, from, to);
            offset += len;
        }
    }

    private void fireBetween(GeckoLibCache.AnimationClip clip, double offset, double from, double to) {
        for (Map.Entry<Double, String> kf : clip.soundKeyframes().entrySet()) {
            double at = offset + kf.getKey();
            if (at > from && at <= to) {
                soundKeyframeHandler.handle(new SoundKeyframeEvent<>(animatable, tick, this,
                        new SoundKeyframeData(kf.getKey(), kf.getValue())));
            }
        }
    }
}
