/*
 * Draws the rotor blades as their own GeckoLib model, apart from the helicopter body. render
 * stores the vehicle, builds an animation state and hands control to GeckoLib's defaultRender,
 * which calls back into getGeoModel and preRender. In preRender the fitted rotor's cone animation
 * file is parsed through loadUp and cached by path. The blade bones are then posed by
 * interpolating its keyframes with evalBone rather than by letting GeckoLib play the clip. Model
 * and texture are chosen on each call from the vehicle's rotor stack.
 */
package com.weltanix.vehicle.client.render.vehicle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.weltanix.vehicle.entity.vehicle.HelicopterVehicle;
import com.weltanix.vehicle.item.HelicopterRotorItem;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Draws the helicopter's rotor blades as a separate GeckoLib model, using the blade model and
 * texture of the fitted {@link HelicopterRotorItem} (or the stock blade otherwise). The rotor's
 * cone animation {@code up} clip is sampled at {@link HelicopterVehicle#getBladeSpeedRatio()} of
 * its length to pose the blade bones.
 */
public class HelicopterBladeSubRenderer implements GeoRenderer<HelicopterVehicle> {
  private final GeoModel<HelicopterVehicle> bladeModel = new BladeGeoModel();
  /**
   * Set at the start of each render and returned by getAnimatable, so it holds the last vehicle
   * this instance drew.
   */
  private HelicopterVehicle animatable;

  public void render(HelicopterVehicle vehicle, PoseStack matrixStack, MultiBufferSource buffers, float partialTicks, int light) {
    this.animatable = vehicle;
    AnimationState<HelicopterVehicle> state =
            new AnimationState<>(vehicle, 0, 0, partialTicks, false);
    state.setData(DataTickets.TICK, vehicle.getTick(vehicle));
    state.setData(DataTickets.ENTITY, vehicle);
    state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, 0, 0));

    bladeModel.handleAnimations(vehicle, getInstanceId(vehicle), state);
    defaultRender(matrixStack, vehicle, buffers, null, null, 0f, partialTicks, light);
  }

  @Override
  public GeoModel<HelicopterVehicle> getGeoModel() {
    return bladeModel;
  }

  @Override
  public HelicopterVehicle getAnimatable() {
    return animatable;
  }

  /**
   * For example, entity id 5 gives (5 << 1) | 1 = 11. The result is always odd, and distinct ids
   * always give distinct values.
   */
  @Override
  public long getInstanceId(HelicopterVehicle vehicle) {
    // (entityId << 1) | 1 keeps the blade's animation cache separate from the vehicle's own
    return (long) vehicle.m_19879_() << 1 | 1;
  }

  @Override
  public void fireCompileRenderLayersEvent() {
    // no-op — this renderer doesn't expose layers
  }

  @Override
  public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
    // Returning true lets defaultRender carry on; no pre-render event is posted from here.
    return true;
  }

  @Override
  public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource, float partialTick, int packedLight) {
    // no-op
  }

  @Override
  public void updateAnimatedTextureFrame(HelicopterVehicle animatable) {
    // The location comes from the fitted rotor, so the frame that is updated follows whichever
    // blade texture is in use.
    AnimatableTexture.setAndUpdate(getTextureLocation(animatable));
  }

  @Override
  public void preRender(PoseStack poseStack, HelicopterVehicle animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    // Pose each bone from the fitted rotor's `up` clip at bladeSpeedRatio × clip length.
    ResourceLocation anim = animatable.getRotorStack().m_41720_() instanceof HelicopterRotorItem rotor
            ? rotor.coneAnimation() : null;
    // When the rotor stack holds no HelicopterRotorItem, anim is null, no bone is posed here and
    // only super.preRender runs.
    if (anim != null) {
      UpAnim ua = loadUp(anim);
      // For example, a speed ratio of 0.5 on a clip of length 2 samples t = 1 second. A clip with
      // no declared length uses 1, so t equals the ratio.
      float t = animatable.getBladeSpeedRatio() * ua.length;
      for (Map.Entry<String, float[][]> e : ua.bones.entrySet()) {
        float[] deg = evalBone(e.getValue(), t);
        model.getBone(e.getKey()).ifPresent(b -> {
          BoneSnapshot s = b.getInitialSnapshot();
          // Offsets are added to the initial snapshot, so each frame sets an absolute pose. The
          // file's degrees become radians, with X and Y subtracted and Z added.
          b.setRotX(s.getRotX() - (float) Math.toRadians(deg[0]));
          b.setRotY(s.getRotY() - (float) Math.toRadians(deg[1]));
          b.setRotZ(s.getRotZ() + (float) Math.toRadians(deg[2]));
        });
      }
    }
    GeoRenderer.super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
  }

  /** Parsed `up` clip: its declared length plus per-bone rotation keyframe tracks. */
  private static class UpAnim {
    /**
     * This default of 1 stays when the clip omits animation_length or cannot be read.
     */
    float length = 1f;
    Map<String, float[][]> bones = new HashMap<>();
  }

  /**
   * Static and shared by all instances. Entries are never removed here, so each path is read from
   * resources only the first time it is asked for.
   */
  private static final Map<ResourceLocation, UpAnim> ANIM_CACHE = new HashMap<>();

  private static UpAnim loadUp(ResourceLocation path) {
    UpAnim cached = ANIM_CACHE.get(path);
    if (cached != null) return cached;

    UpAnim ua = new UpAnim();
    // Any exception is swallowed, such as a missing animations object or a non-numeric keyframe
    // time. The clip keeps the bones parsed before the failure, and that partial result is still
    // cached below; a missing resource caches an empty clip of length 1.
    try {
      Optional<Resource> res = Minecraft.m_91087_().m_91098_().m_213713_(path);
      if (res.isPresent()) {
        try (InputStreamReader in = new InputStreamReader(res.get().m_215507_())) {
          JsonObject anims = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("animations");
          JsonObject up = anims.getAsJsonObject("up");
          if (up != null) {
            if (up.has("animation_length")) ua.length = up.get("animation_length").getAsFloat();
            JsonObject bones = up.getAsJsonObject("bones");
            if (bones != null) {
              for (Map.Entry<String, JsonElement> e : bones.entrySet()) {
                JsonElement rot = e.getValue().getAsJsonObject().get("rotation");
                List<float[]> kfs = new ArrayList<>();
                if (rot != null && rot.isJsonObject()) {
                  // The object form maps time strings to [x, y, z] arrays, so "0.5": [10, 0, 0]
                  // becomes the row {0.5, 10, 0, 0}.
                  for (Map.Entry<String, JsonElement> t : rot.getAsJsonObject().entrySet()) {
                    JsonArray a = t.getValue().getAsJsonArray();
                    kfs.add(new float[]{Float.parseFloat(t.getKey()), a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()});
                  }
                } else if (rot != null && rot.isJsonArray()) {
                  JsonArray a = rot.getAsJsonArray();
                  kfs.add(new float[]{0f, a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()});
                }
                // Sorted by time because evalBone's bracket search expects keyframes in ascending
                // time order.
                kfs.sort((p, q) -> Float.compare(p[0], q[0]));
                ua.bones.put(e.getKey(), kfs.toArray(new float[0][]));
              }
            }
          }
        }
      }
    } catch (Exception ignored) {}

    ANIM_CACHE.put(path, ua);
    return ua;
  }

  /** Linearly interpolates a bone's rotation (degrees) at time {@code t} (seconds). */
  private static float[] evalBone(float[][] kfs, float t) {
    // Before the first keyframe or after the last, the end value is held rather than extrapolated.
    if (kfs.length == 0) return new float[]{0, 0, 0};
    if (t <= kfs[0][0]) return new float[]{kfs[0][1], kfs[0][2], kfs[0][3]};
    float[] last = kfs[kfs.length - 1];
    if (t >= last[0]) return new float[]{last[1], last[2], last[3]};
    for (int i = 0; i < kfs.length - 1; i++) {
      if (t >= kfs[i][0] && t <= kfs[i + 1][0]) {
        // For example, keyframes {0, 0, 0, 0} and {1, 10, 0, -20} at t = 0.25 give f = 0.25 and a
        // result of {2.5, 0, -5}. When two keyframes share a time the span is 0, and f is forced
        // to 0 so there is no division by zero.
        float span = kfs[i + 1][0] - kfs[i][0];
        float f = span <= 0 ? 0 : (t - kfs[i][0]) / span;
        return new float[]{
            Mth.m_14179_(f, kfs[i][1], kfs[i + 1][1]),
            Mth.m_14179_(f, kfs[i][2], kfs[i + 1][2]),
            Mth.m_14179_(f, kfs[i][3], kfs[i + 1][3])
        };
      }
    }
    // Reached only when no pair brackets t, for instance when t is NaN.
    return new float[]{0, 0, 0};
  }

  private static class BladeGeoModel extends GeoModel<HelicopterVehicle> {
    private static final ResourceLocation MODEL = new ResourceLocation("navsmotorsinc", "geo/vehicle/helicopter/helicopter_blade.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("navsmotorsinc", "textures/vehicle/helicopter/heli_blade.png");

    @Override
    public ResourceLocation getModelResource(HelicopterVehicle entity) {
      // The fitted rotor's blade model, falling back to the stock asset.
      return entity.getRotorStack().m_41720_() instanceof HelicopterRotorItem rotor
              ? rotor.bladeModel() : MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(HelicopterVehicle entity) {
      return entity.getRotorStack().m_41720_() instanceof HelicopterRotorItem rotor
              ? rotor.bladeTexture() : TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(HelicopterVehicle entity) {
      // Blade poses are set in HelicopterBladeSubRenderer#preRender instead of a GeckoLib animation.
      return null;
    }
  }
}
