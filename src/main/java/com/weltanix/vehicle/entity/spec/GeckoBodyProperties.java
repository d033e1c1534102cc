/*
 * Describes an optional GeckoLib body for a vehicle as three nullable resource locations: model,
 * texture and animation. An instance is made either through the public constructor or through the
 * Builder, which passes the same three values to it. Every default is null, so DEFAULT, and any
 * builder whose setters are never called, gives a body that isEnabled() reports as disabled.
 */
package com.weltanix.vehicle.entity.spec;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Declara un cuerpo GeckoLib opcional para el vehículo.
 * Está activado cuando hay modelo y textura.
 */
public final class GeckoBodyProperties extends ExtraProperties{

    public static final ResourceLocation DEFAULT_MODEL = null;
    public static final ResourceLocation DEFAULT_TEXTURE = null;
    public static final ResourceLocation DEFAULT_ANIMATION = null;

    @Nullable private final ResourceLocation model;
    @Nullable private final ResourceLocation texture;
    @Nullable private final ResourceLocation animation;

    public static final GeckoBodyProperties DEFAULT = new GeckoBodyProperties(DEFAULT_MODEL, DEFAULT_TEXTURE, DEFAULT_ANIMATION);

    public GeckoBodyProperties(@Nullable ResourceLocation model, @Nullable ResourceLocation texture, @Nullable ResourceLocation animation) {
        this.model = model;
        this.texture = texture;
        this.animation = animation;
    }

    @Nullable public ResourceLocation getModel() { return model; }
    @Nullable public ResourceLocation getTexture() { return texture; }
    @Nullable public ResourceLocation getAnimation() { return animation; }

    /**
     * The animation is not needed here. A model and a texture with a null animation gives true,
     * but a model without a texture gives false.
     */
    public boolean isEnabled() { return model != null && texture != null; }
    public static Builder builder(){ return new Builder();}
    
    public static final class Builder{
        private ResourceLocation model = DEFAULT_MODEL;
        private ResourceLocation texture = DEFAULT_TEXTURE;
        private ResourceLocation animation = DEFAULT_ANIMATION;

        private Builder(){}
        /**
         * These setters accept null and check nothing. Whether the result can be used is decided
         * only later, by isEnabled().
         */
        public Builder setModel(ResourceLocation model) { this.model = model; return this; }
        public Builder setTexture(ResourceLocation texture) { this.texture = texture; return this; }
        public Builder setAnimation(ResourceLocation animation) { this.animation = animation; return this; }
        public GeckoBodyProperties build() { return new GeckoBodyProperties(model, texture, animation); }
    }
}
